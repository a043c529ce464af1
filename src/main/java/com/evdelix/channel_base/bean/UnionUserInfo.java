/*
 * Stores a channel user's identity and session data (user id, account, access token, app id,
 * channel and a real-name status) as a Serializable bean with plain getters and setters.
 */
package com.evdelix.channel_base.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives the stream id from the class shape, and
 * changing the fields can stop older serialized copies from loading.
 */
public class UnionUserInfo implements Serializable {

    private String union_user_id;//渠道登陆的用户ID
    private String union_user_account;//渠道登陆的用户账号
    private String access_token;
    private String union_app_id;
    private String union_channel;
    /**
     * The setter stores any int without checking it against these three values.
     */
    private int union_realName_type;//0 未实名  1成年实名 2 未成年实名


    public String getUnion_user_id() {
        return union_user_id;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public String getUnion_channel() {
        return union_channel;
    }

    public void setUnion_channel(String union_channel) {
        this.union_channel = union_channel;
    }

    /**
     * The accessor spells realname in lower case, while the field is union_realName_type.
     */
    public int getUnion_realname_type() {
        return union_realName_type;
    }

    public void setUnion_realname_type(int union_realname_type) {
        this.union_realName_type = union_realname_type;
    }

    @Override
    public String toString() {
        // The printed label is PayUserInfo, and union_realName_type is not included.
        return "PayUserInfo{" +
                "union_user_id='" + union_user_id + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                ", access_token='" + access_token + '\'' +
                ", union_app_id='" + union_app_id + '\'' +
                ", union_channel='" + union_channel + '\'' +
                '}';
    }
}
