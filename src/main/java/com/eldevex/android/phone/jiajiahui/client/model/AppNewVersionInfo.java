/*
 * Carries the fields of a version check reply as unparsed strings: the current and update
 * versions, their descriptions, the download addresses, the release time and the update level.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

/**
 * A version check reply (AppNewVersionInfo element). Fields are public, each null until parsed.
 */
public final class AppNewVersionInfo {
    public String appVer;

    public String verChangeInfo;

    public String downloadUrl;

    public String updateLevelId;

    public String releaseTime;

    public String appVerInfo;

    public String updateAppVer;

    public String updateDownloadUrl;

    public String updateAppVerInfo;
}
