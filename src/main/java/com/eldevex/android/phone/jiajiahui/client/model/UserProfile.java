package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * Final and serializable. Every field starts as "", so getters return "" rather than null unless a
 * setter was given null.
 */
@SuppressWarnings("serial")
public final class UserProfile implements Serializable {
    String userId = "";
    String name = "";
    String phone = "";
    String address = "";
    String remark = "";
    String avatar = "";

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
