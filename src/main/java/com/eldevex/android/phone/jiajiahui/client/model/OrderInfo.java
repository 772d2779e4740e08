package com.eldevex.android.phone.jiajiahui.client.model;

import java.io.Serializable;

/**
 * 订单状态信息
 */
@SuppressWarnings("serial")
public final class OrderInfo implements Serializable {
    /**
     * Scalar fields default to "", but detail has no initializer. It stays null until setDetail,
     * so callers of getDetail must handle null.
     */
    String orderId = "";
    String userId = "";

    /**
     * totalPrice, discount and freight are text. Nothing here adds them up or checks that they
     * agree.
     */
    String totalPrice = "";
    String payMethod = "";
    String status = "";

    /**
     * The four times are independent text fields, and no order between create, pay, ship and
     * finish is enforced.
     */
    String createTime = "";
    String payTime = "";
    String shipTime = "";
    String finishTime = "";

    String receiver = "";
    String phone = "";
    String address = "";
    String remark = "";

    String cancelReason = "";
    String couponCode = "";
    String discount = "";
    String freight = "";
    String note = "";
    
    /**
     * OrderDetail is itself serializable. A non-null detail therefore does not make serializing an
     * OrderInfo fail.
     */
    OrderDetail detail;

    // 返回订单编号
    public final String getOrderId() {
        return orderId;
    }

    public final void setDetail(OrderDetail detail) {
        this.detail = detail;
    }

    /**
     * The id is stored without trimming or checking, and null is kept.
     */
    public final void setOrderId(String id) {
        orderId = id;
    }

    // 返回订单创建时间
    public final String getCreateTime() {
        return createTime;
    }

    public final void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public final String getPayTime() {
        return payTime;
    }

    public final void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public final String getShipTime() {
        return shipTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final String getStatus() {
        return status;
    }

    public final void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public final void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    public final void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public final String getReceiver() {
        return receiver;
    }

    public final void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getCancelReason() {
        return cancelReason;
    }

    public final void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public final String getCouponCode() {
        return couponCode;
    }

    public final void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public final String getFreight() {
        return freight;
    }

    public final void setFreight(String freight) {
        this.freight = freight;
    }

    public final OrderDetail getDetail() {
        return detail;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getNote() {
        return note;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}
