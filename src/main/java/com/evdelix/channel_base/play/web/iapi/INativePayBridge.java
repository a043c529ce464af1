/*
 * Receives app-scheme URLs, with type set to Wx_Native (1) or Alipay_Native (2).
 */
package com.evdelix.channel_base.play.web.iapi;

public interface INativePayBridge {
    int Wx_Native = 1;
    int Alipay_Native = 2;
    void  onNativePayBridge(int type, String url);
}
