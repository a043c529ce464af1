/*
 * Collects the details of a channel payment request: order, product, price and rate, currency and
 * pay type, platform and agent ids, an access token, and the buyer's server and role. It can
 * travel between Android components as a Parcelable, but the Parcel carries only eight of the
 * sixteen fields. All fields are set and read through accessors, most of which use camel-case
 * names over the snake_case fields.
 */
package com.evdelix.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 渠道支付信息
 */

public class UnionPayInfo implements Parcelable {

    private String out_trade_no;//CP订单号
    private String async_callback_url;//服务器通知cp结果的地址
    private String product_name;//商品名称
    private String product_desc;//商品描述

    /**
     * Stored as a plain int beside product_amount and rate; nothing in this class derives one from
     * another.
     */
    private int total_charge;//商品总价
    private int product_amount;
    private String product_id;
    private int rate;
    private int platform_id;
    private String currency_code;
    private int pay_type;
    private String agent_type;
    private String access_token;
    private String server_id;
    private String role_id;
    private String role_name;

    public UnionPayInfo() {
    }

    /**
     * Reads follow writeToParcel: four strings, the int total_charge, then server_id, role_id and
     * role_name. The other eight fields are not carried, so a copy rebuilt here has 0 for
     * product_amount, rate, platform_id and pay_type, and null for product_id, currency_code,
     * agent_type and access_token.
     */
    protected UnionPayInfo(Parcel in) {
        out_trade_no = in.readString();
        async_callback_url = in.readString();
        product_name = in.readString();
        product_desc = in.readString();
        total_charge = in.readInt();
        server_id = in.readString();
        role_id=in.readString();
        role_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; a field added here must be
        // read at the same place there, and any field left out does not survive the trip.
        dest.writeString(out_trade_no);
        dest.writeString(async_callback_url);
        dest.writeString(product_name);
        dest.writeString(product_desc);
        dest.writeInt(total_charge);
        dest.writeString(server_id);
        dest.writeString(role_id);
        dest.writeString(role_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnionPayInfo> CREATOR = new Creator<UnionPayInfo>() {
        @Override
        public UnionPayInfo createFromParcel(Parcel in) {
            return new UnionPayInfo(in);
        }

        @Override
        public UnionPayInfo[] newArray(int size) {
            return new UnionPayInfo[size];
        }
    };

    /**
     * Accessor names are camel case over the snake_case fields, e.g. setOutTradeNo stores into
     * out_trade_no.
     */
    public String getOutTradeNo() {
        return out_trade_no;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.out_trade_no = outTradeNo;
    }

    public String getCallBackUrl() {
        return async_callback_url;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.async_callback_url = callBackUrl;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public String getProductDesc() {
        return product_desc;
    }

    public void setProductDesc(String product_desc) {
        this.product_desc = product_desc;
    }



    public int getTotalCharge() {
        return total_charge;
    }

    public void setTotalCharge(int totalCharge) {
        this.total_charge = totalCharge;
    }

    public String getServerId() {
        return server_id;
    }

    public void setServerId(String serverId) {
        this.server_id = serverId;
    }

    public String getRoleId() {
        return role_id;
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    public String getRoleName() {
        return role_name;
    }

    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    public int getProductAmount() {
        return product_amount;
    }

    public void setProductAmount(int productAmount) {
        this.product_amount = productAmount;
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public void setCurrencyCode(String currencyCode){
        this.currency_code = currencyCode;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public void setPayType(int payType) {
        this.pay_type = payType;
    }

    public int getPayType() {
        return pay_type;
    }

    public void setAccessToken(String accessToken) {
        this.access_token = accessToken;
    }

    public String getAccessToken() {
        return access_token;
    }
    /**
     * Unlike most accessors here, platform_id and agent_type keep the field's snake_case spelling
     * in the method name.
     */
    public void setPlatform_id(int platform_id){
        this.platform_id=platform_id;
    }
    public int getPlatform_id(){
        return platform_id;
    }

    public void setAgent_type(String agent_type){
        this.agent_type=agent_type;
    }
    public String getAgent_type(){
        return agent_type;
    }
}
