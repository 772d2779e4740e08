/*
 * Serializable holder of client settings as strings: key and type pairs, current and update app
 * version details, session id, service phone, user agreement and company profile, each stored and
 * returned by final accessors without validation.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * Fields default to "". Versions, times and updateLevelId are text, so callers parse them
 * and must handle "" as well as non-numeric input.
 */
@SuppressWarnings("serial")
public class CatalogItem implements Serializable {
    /**
     * The c2s and s2c keys and types are four independent strings, and setting one never changes
     * its pair, so code that needs both must set both.
     */
    String c2sKey = "";
    String s2cKey = "";
    String c2sType = "";
    String s2cType = "";
    /**
     * appVer and updateAppVer are separate fields that this class never compares; callers decide
     * whether an update is newer.
     */
    String appVer = "";
    String verChangeInfo = ""; // 版本更新说明
    String downloadUrl = "";
    String updateLevelId = ""; // 升级级别
    /**
     * releaseTime is stored exactly as given, with no date check.
     */
    String releaseTime = "";
    String appVerInfo = "";
    /**
     * The version is one string, and this class does not split it.
     */
    String updateAppVer = "";
    String updateDownloadUrl = "";
    String updateAppVerInfo = "";
    /**
     * Because the instance is Serializable, sessionId goes into any serialized copy; the copy
     * keeps the value it had when written, and later setSessionId calls on the original do not
     * reach it.
     */
    String sessionId = ""; // 会话ID
    String servicePhone = "";
    String userAgreement = "";
    String companyProfile = ""; // 公司简介

    /**
     * Returns the same String reference given to setC2sKey, or "" if that setter was never called.
     */
    public final String getC2sKey() {
        return c2sKey;
    }

    public final void setC2sKey(String c2sKey) {
        this.c2sKey = c2sKey;
    }

    public final String getS2cKey() {
        return s2cKey;
    }

    public final void setS2cKey(String s2cKey) {
        this.s2cKey = s2cKey;
    }

    public final String getVerChangeInfo() {
        return verChangeInfo;
    }

    public final void setC2sType(String c2sType) {
        this.c2sType = c2sType;
    }

    public final String getUpdateLevelId() {
        return updateLevelId;
    }

    public final void setS2cType(String s2cType) {
        this.s2cType = s2cType;
    }

    public final String getReleaseTime() {
        return releaseTime;
    }

    public final void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public final String getUpdateAppVer() {
        return updateAppVer;
    }

    public final void setVerChangeInfo(String verChangeInfo) {
        this.verChangeInfo = verChangeInfo;
    }

    public final String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setUpdateLevelId(String updateLevelId) {
        this.updateLevelId = updateLevelId;
    }

    public final String getServicePhone() {
        return servicePhone;
    }

    public final void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * appVerInfo, updateAppVerInfo, userAgreement and companyProfile have setters but no getters,
     * so only code in this package can read them, through the fields.
     */
    public final void setAppVerInfo(String appVerInfo) {
        this.appVerInfo = appVerInfo;
    }

    public final void setUpdateAppVer(String updateAppVer) {
        this.updateAppVer = updateAppVer;
    }

    public final void setUpdateDownloadUrl(String updateDownloadUrl) {
        this.updateDownloadUrl = updateDownloadUrl;
    }

    public final void setUpdateAppVerInfo(String updateAppVerInfo) {
        this.updateAppVerInfo = updateAppVerInfo;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public final void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public final void setCompanyProfile(String companyProfile) {
        this.companyProfile = companyProfile;
    }
}
