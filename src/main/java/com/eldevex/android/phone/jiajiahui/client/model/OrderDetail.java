package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 商品订单详情
 */
@SuppressWarnings("serial")
public final class OrderDetail implements Serializable {
    /**
     * Fields default to "", so unset values read as "" rather than null. Price and quantity stay
     * text; callers must parse them and cope with "".
     */
    String orderId = "";
    String productName = "";
    String price = "";
    String quantity = "";
    String createTime = "";
    String remark = "";
    String extra = "";

    public final String getOrderId() {
        return orderId;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final String getPrice() {
        return price;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final String getQuantity() {
        return quantity;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
