/*
 * Serializable list entry for one merchant that keeps name, code, icon, rebate, VIP card,
 * spending, location and distance as strings, each "" by default and passed in and out through
 * final accessors with no checks.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 商家列表项 (Merchant)
 */
@SuppressWarnings("serial")
public class BookInfo implements Serializable {
    /**
     * Every field is package-private, so code in this package can also read or write it directly
     * and skip the accessors; fields without a getter, such as shortName or locationXY, can be
     * read only that way.
     */
    String merchantName = ""; // 商家名称
    String merchantCode = ""; // 商家编号
    String shortName = ""; // 简称
    String merchantUrl = ""; // 商家图标
    /**
     * The rebate is free text, not a number.
     */
    String currentRebate = ""; // 当前折扣
    /**
     * isPerpetual and validPeriodTime are separate strings, and nothing here links the period to
     * the perpetual flag, so callers decide which one applies.
     */
    String isPerpetual = ""; // 是否永久
    String validPeriodTime = ""; // 有效期
    /**
     * The card type is only the stored string; nothing here checks it.
     */
    String vipCardType = ""; // 会员卡类型
    String vipCardUrl = ""; // 会员卡图片
    /**
     * Like the other text fields, a "" value reaches callers unchanged; Integer.parseInt("")
     * throws NumberFormatException, so check for empty before converting.
     */
    String perCapitaConsumeMoney = ""; // 人均消费
    /**
     * Coordinates, address and distance are text. Parse them before arithmetic, and handle the ""
     * default.
     */
    String locationXY = ""; // 坐标
    String areaAddress = ""; // 地址
    String distance = ""; // 距离

    /**
     * Returns the stored reference exactly as set: "" until setDistance runs, and null if null was
     * passed in.
     */
    public final String getDistance() {
        return distance;
    }

    public final void setDistance(String distance) {
        this.distance = distance;
    }

    public final String getMerchantName() {
        return merchantName;
    }

    public final void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public final String getMerchantUrl() {
        return merchantUrl;
    }

    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public final String getCurrentRebate() {
        return currentRebate;
    }

    public final void setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
    }

    public final String getVipCardType() {
        return vipCardType;
    }

    public final void setCurrentRebate(String currentRebate) {
        this.currentRebate = currentRebate;
    }

    public final String getPerCapitaConsumeMoney() {
        return perCapitaConsumeMoney;
    }

    public final void setIsPerpetual(String isPerpetual) {
        this.isPerpetual = isPerpetual;
    }

    public final String getAreaAddress() {
        return areaAddress;
    }

    public final void setValidPeriodTime(String validPeriodTime) {
        this.validPeriodTime = validPeriodTime;
    }

    public final String getMerchantCode() {
        return merchantCode;
    }

    public final void setVipCardType(String vipCardType) {
        this.vipCardType = vipCardType;
    }

    public final void setVipCardUrl(String vipCardUrl) {
        this.vipCardUrl = vipCardUrl;
    }

    public final void setPerCapitaConsumeMoney(String perCapitaConsumeMoney) {
        this.perCapitaConsumeMoney = perCapitaConsumeMoney;
    }

    public final void setLocationXY(String locationXY) {
        this.locationXY = locationXY;
    }

    public final void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public final void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }
}
