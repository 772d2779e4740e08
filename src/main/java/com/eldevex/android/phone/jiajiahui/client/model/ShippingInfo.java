package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 送货信息
 */
@SuppressWarnings("serial")
public class ShippingInfo implements Serializable {
    /**
     * Address parts are kept separately, each "" by default, and setters store values unchecked,
     * null included. Changing the field set alters the computed serialVersionUID, so copies
     * serialized before the change no longer deserialize.
     */
    String recipient = "";
    String phone = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String zipCode = "";

    public final String getRecipient() {
        return recipient;
    }

    public final void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public final String getStreet() {
        return street;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getZipCode() {
        return zipCode;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final void setStreet(String street) {
        this.street = street;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }
}
