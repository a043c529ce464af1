package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game-center SDK's billing listener (the SDK is not served here).
 */
public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
