/*
 * Serializable merchant detail record whose string fields cover identity, description, spending,
 * location, VIP count, wifi, parking and card flags, traffic, phone, opening hours, discount,
 * title image and collected state, plus a nested OrderDetail reached through getDetail and
 * setDetail.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 商家详情信息
 */
@SuppressWarnings("serial")
public final class OrderInfo implements Serializable {
    String merchantName = "";
    String merchantCode = "";

    String shortName = "";
    String merchantUrl = "";
    String description = "";

    String perCapitaConsumeMoney = "";
    /**
     * locationXY is kept as one string and is not parsed here; callers that need numbers must
     * convert it and handle the "" default.
     */
    String locationXY = "";
    String areaAddress = "";
    /**
     * vipCount and discount are text; Integer.parseInt on the "" default throws
     * NumberFormatException, so check before converting.
     */
    String vipCount = "";

    /**
     * The isWifi, isPark, isCard and isCollected flags are strings, not booleans, and nothing here
     * limits their values; compare them as text and allow for the "" default.
     */
    String isWifi = "";
    String isPark = "";
    String isCard = "";
    String traffic = "";

    String phone = "";
    String shopTime = "";
    String discount = "";
    String titleUrl = "";
    String isCollected = "";
    
    /**
     * Unlike the string fields, detail has no initializer, so getDetail returns null until
     * setDetail runs; a serialized copy carries the OrderDetail along, which works because that
     * class is Serializable too.
     */
    OrderDetail detail;

    // 返回商家名称
    public final String getMerchantName() {
        return merchantName;
    }

    /**
     * Stores the reference, so later changes to the same OrderDetail object show through this
     * record.
     */
    public final void setDetail(OrderDetail detail) {
        this.detail = detail;
    }

    /**
     * The name is stored without trimming or checking, and null is kept.
     */
    public final void setMerchantName(String name) {
        merchantName = name;
    }

    // 返回人均消费
    public final String getPerCapitaConsumeMoney() {
        return perCapitaConsumeMoney;
    }

    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public final String getLocationXY() {
        return locationXY;
    }

    public final void setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
    }

    public final String getAreaAddress() {
        return areaAddress;
    }

    public final void setPerCapitaConsumeMoney(String perCapitaConsumeMoney) {
        this.perCapitaConsumeMoney = perCapitaConsumeMoney;
    }

    public final String getDescription() {
        return description;
    }

    public final void setLocationXY(String locationXY) {
        this.locationXY = locationXY;
    }

    public final void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public final void setVipCount(String vipCount) {
        this.vipCount = vipCount;
    }

    public final String getIsWifi() {
        return isWifi;
    }

    public final void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public final String getIsPark() {
        return isPark;
    }

    public final void setIsPark(String isPark) {
        this.isPark = isPark;
    }

    public final String getIsCard() {
        return isCard;
    }

    public final void setIsCard(String isCard) {
        this.isCard = isCard;
    }

    public final String getTraffic() {
        return traffic;
    }

    public final void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getShopTime() {
        return shopTime;
    }

    public final void setShopTime(String shopTime) {
        this.shopTime = shopTime;
    }

    public final String getTitleUrl() {
        return titleUrl;
    }

    public final void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public final OrderDetail getDetail() {
        return detail;
    }

    public final String getMerchantCode() {
        return merchantCode;
    }

    public final String getIsCollected() {
        return isCollected;
    }

    public final void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }
}
