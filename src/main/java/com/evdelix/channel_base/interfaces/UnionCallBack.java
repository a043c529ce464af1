/*
 * Result callback carrying either typed data on success, or a code and a message on failure.
 */
package com.evdelix.channel_base.interfaces;

/**
 * 统一回调
 */
public interface UnionCallBack<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);
}
