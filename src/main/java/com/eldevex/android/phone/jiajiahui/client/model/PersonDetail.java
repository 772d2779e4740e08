/*
 * Serializable personal profile that keeps name, avatar, nickname, gender, birthday, contact
 * details, address, occupation, education, hobby, signature, company and website as strings behind
 * final accessors.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 个人资料
 */
@SuppressWarnings("serial")
public class PersonDetail implements Serializable {
    /**
     * The class is not final, but every accessor is, so a subclass can add members but cannot
     * change how these fields are read or written.
     */
    String name = "";
    String avatar = "";
    String nickname = "";
    /**
     * gender, phone, email and address have setters but no getters, so only code in this package
     * can read them, through the fields.
     */
    String gender = "";
    /**
     * birthday is stored as given, with no date parsing or format check, so "" and any text are
     * accepted.
     */
    String birthday = "";
    String phone = "";
    String email = "";
    String address = "";
    String occupation = "";
    String education = "";
    String hobby = "";
    String signature = "";
    String company = "";
    String website = "";

    /**
     * Each getter returns the stored reference: "" if its setter never ran, or null if null was
     * passed in.
     */
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final String getOccupation() {
        return occupation;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getEducation() {
        return education;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getHobby() {
        return hobby;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getSignature() {
        return signature;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getCompany() {
        return company;
    }

    public final void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public final String getWebsite() {
        return website;
    }

    public final void setEducation(String education) {
        this.education = education;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
