/*
 * Holds the login reply and the member's profile, account and credit as strings. Each starts
 * empty, so code that reads a field nobody set gets "" and not a null.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

/**
 * The logged-in user (LoginInfo element). Fields are public and read or written directly.
 */
public final class LoginInfo {
    public String isLogined = "";

    public String loginedRspMsg = "";

    public String giftCount = "";

    public String memberCode = "";

    public String otherName = "";

    public String phone = "";

    public String postalAddress = "";

    public String name = "";

    public String email = "";

    public String jiaJiaHuiVipCredit = "";

    public String userStatus = "";

    public String userAccount = "";

    public String password = "";

    public String memberLevel = "";
}
