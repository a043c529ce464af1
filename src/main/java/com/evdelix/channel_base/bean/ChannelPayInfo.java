/*
 * Carries a channel payment order (order number, callback address, product name and description, a
 * string amount and an int total charge) and moves it between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR is how the platform rebuilds instances from a Parcel. The rest are plain accessors plus
 * a toString that prints every field.
 */
package com.evdelix.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 渠道支付信息
 */

public class ChannelPayInfo implements Parcelable {

    private String outTradeNo;//CP订单号
    private String callBackUrl;//服务器通知cp结果的地址
    private String productName;//商品名称
    private String productDesc;//商品描述
    /**
     * A string kept alongside the integer total price in totalCharge. The two are stored
     * separately and never converted into each other here.
     */
    private String amount;
    private int totalCharge;//商品总价


    public ChannelPayInfo() {
    }

    /**
     * Reads must match writeToParcel in order and type: five strings, then the int; a new field
     * has to go in at the same position in both methods or every later value shifts.
     */
    protected ChannelPayInfo(Parcel in) {
        outTradeNo = in.readString();
        callBackUrl = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        amount = in.readString();
        totalCharge = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outTradeNo);
        dest.writeString(callBackUrl);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(amount);
        dest.writeInt(totalCharge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR; without it, unmarshalling the class
     * throws.
     */
    public static final Creator<ChannelPayInfo> CREATOR = new Creator<ChannelPayInfo>() {
        @Override
        public ChannelPayInfo createFromParcel(Parcel in) {
            return new ChannelPayInfo(in);
        }

        @Override
        public ChannelPayInfo[] newArray(int size) {
            return new ChannelPayInfo[size];
        }
    };

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(int totalCharge) {
        this.totalCharge = totalCharge;
    }

    @Override
    public String toString() {
        return "ChannelPayInfo{" +
                "outTradeNo='" + outTradeNo + '\'' +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", amount='" + amount + '\'' +
                ", totalCharge=" + totalCharge +
                '}';
    }
}
