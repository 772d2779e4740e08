/*
 * Serializable, final holder of VIP card and trade details as strings, set and read through final
 * accessors with no checks.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 会员卡信息 (ClientVipInfo)
 */
@SuppressWarnings("serial")
public final class OrderDetail implements Serializable {
    /**
     * Fields default to "", so unset values read as "" rather than null. Rebate and validity stay
     * text; callers must parse them and cope with "".
     */
    String currentRebate = "";
    String isPerpetual = "";
    String validPeriodTime = "";
    String vipCardType = "";
    String vipCardUrl = "";
    /**
     * tradeInfo is one string; callers parse any structure inside it, and this class does not.
     */
    String tradeInfo = "";
    /**
     * extra has no accessors, so only code in this package can set or read it, through the field.
     */
    String extra = "";

    public final String getCurrentRebate() {
        return currentRebate;
    }

    public final void setCurrentRebate(String currentRebate) {
        this.currentRebate = currentRebate;
    }

    public final String getValidPeriodTime() {
        return validPeriodTime;
    }

    public final void setIsPerpetual(String isPerpetual) {
        this.isPerpetual = isPerpetual;
    }

    public final String getVipCardType() {
        return vipCardType;
    }

    public final void setValidPeriodTime(String validPeriodTime) {
        this.validPeriodTime = validPeriodTime;
    }

    public final String getTradeInfo() {
        return tradeInfo;
    }

    public final void setVipCardType(String vipCardType) {
        this.vipCardType = vipCardType;
    }

    public final void setVipCardUrl(String vipCardUrl) {
        this.vipCardUrl = vipCardUrl;
    }

    public final void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }
}
