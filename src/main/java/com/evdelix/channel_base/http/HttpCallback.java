package com.evdelix.channel_base.http;

/**
 * desc: Http回调接口
 */

public interface HttpCallback<T> {

    /**
     * 请求成功
     */
    void onSuccess(T data);

    /**
     * 请求失败
     */
    void onFail(int errorCode, String msgError);
}
