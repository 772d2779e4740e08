/*
 * Serializable service record that keeps code, description, level, region, tag, owner, create and
 * update times, status and remark as strings with final accessors.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 服务信息
 */
@SuppressWarnings("serial")
public class ServiceInfo implements Serializable {
    String code = "";
    String description = "";
    String level = "";
    String region = "";
    String tag = "";
    String owner = "";
    /**
     * createTime and updateTime are stored as given, with no date parsing and no check of their
     * order.
     */
    String createTime = "";
    String updateTime = "";
    /**
     * status and level are free text, and nothing here limits them to a fixed set of values.
     */
    String status = "";
    String remark = "";

    /**
     * Getters return the stored reference: "" by default, or whatever was set, null included.
     */
    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getLevel() {
        return level;
    }

    /**
     * description, updateTime and owner have setters but no getters, so only code in this package
     * can read them, through the fields.
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getRegion() {
        return region;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final String getTag() {
        return tag;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getStatus() {
        return status;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
