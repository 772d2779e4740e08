package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 消费记录
 */
@SuppressWarnings("serial")
public class ShippingInfo implements Serializable {
    /**
     * Each field is "" by default, and setters store values unchecked,
     * null included. Changing the field set alters the computed serialVersionUID, so copies
     * serialized before the change no longer deserialize.
     */
    String merchantName = "";
    String merchantCode = "";
    String shortName = "";
    String merchantUrl = "";
    String tradeCode = "";
    String tradeMoney = "";
    String tradeTime = "";

    public final String getMerchantName() {
        return merchantName;
    }

    public final void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public final String getTradeMoney() {
        return tradeMoney;
    }

    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public final String getTradeTime() {
        return tradeTime;
    }

    public final void setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
    }

    public final String getMerchantCode() {
        return merchantCode;
    }

    public final void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public final void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public final void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public final void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }
}
