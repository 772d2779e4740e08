/*
 * Records what a VIP consumption returned: whether it succeeded, the message, the rebates, the
 * credits, and the merchant and trade details. Every field starts as an empty string, so a value
 * that was never set reads as "" and not null.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

/**
 * The result of a VIP consumption (ClientVipConsumption element). Fields are public raw strings.
 */
public final class ClientVipConsumption {
    public String isConsumpOK = "";

    public String msg = "";

    public String currentRebate = "";

    public String nextRebate = "";

    public String jiaJiaHuiGradeVipCredit = "";

    public String addJiaJiaHuiGradeVipCredit = "";

    public String merchantName = "";

    public String tradeCodeCount = "";

    public String consumeNo = "";

    public String merchantCode = "";

    public String tradeMoney = "";
}
