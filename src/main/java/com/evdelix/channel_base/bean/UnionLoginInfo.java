/*
 * Holds the result of a channel login (authorization code, account and a new-user flag) and moves
 * it across components as a Parcelable, with the Parcel constructor mirroring writeToParcel field
 * for field.
 */
package com.evdelix.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 渠道登陆信息
 */

public class UnionLoginInfo implements Parcelable {

    /**
     * Either string may be null; Parcel's writeString and readString carry a null through as null.
     */
    private String authorize_code;
    private String union_user_account;
    private boolean is_new_user;


    public UnionLoginInfo() {
    }

    protected UnionLoginInfo(Parcel in) {
        authorize_code = in.readString();
        union_user_account = in.readString();
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        is_new_user = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorize_code);
        dest.writeString(union_user_account);
        dest.writeByte((byte) (is_new_user ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnionLoginInfo> CREATOR = new Creator<UnionLoginInfo>() {
        @Override
        public UnionLoginInfo createFromParcel(Parcel in) {
            return new UnionLoginInfo(in);
        }

        @Override
        public UnionLoginInfo[] newArray(int size) {
            return new UnionLoginInfo[size];
        }
    };

    public String getAuthorize_code() {
        return authorize_code;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setAuthorize_code(String authorize_code) {
        this.authorize_code = authorize_code;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public boolean is_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    /**
     * The printed form covers only the code and the account; is_new_user is left out.
     */
    @Override
    public String toString() {
        return "UnionLoginInfo{" +
                "authorize_code='" + authorize_code + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                '}';
    }
}
