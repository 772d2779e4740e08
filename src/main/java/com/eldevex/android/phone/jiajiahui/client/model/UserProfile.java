/*
 * Serializable user profile that keeps user id, business area id, name and image URL, remark and
 * locationXY as strings.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class UserProfile implements Serializable {
    /**
     * userId and remark have no accessors, and businessAreaUrl and locationXY have only setters,
     * so reading them needs field access from code in this package.
     */
    String userId = "";
    String businessAreaId = "";
    String businessAreaName = "";
    String businessAreaUrl = "";
    String remark = "";
    String locationXY = "";

    public final String getBusinessAreaId() {
        return businessAreaId;
    }

    public final void setBusinessAreaId(String businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public final String getBusinessAreaName() {
        return businessAreaName;
    }

    public final void setBusinessAreaName(String businessAreaName) {
        this.businessAreaName = businessAreaName;
    }

    public final void setBusinessAreaUrl(String businessAreaUrl) {
        this.businessAreaUrl = businessAreaUrl;
    }

    public final void setLocationXY(String locationXY) {
        this.locationXY = locationXY;
    }
}
