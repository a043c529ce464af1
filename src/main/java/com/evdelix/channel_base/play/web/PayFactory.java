/*
 * Maps a PayType to a newly built IPay, so each payment starts from a fresh object and no state
 * carries over between requests.
 */
package com.evdelix.channel_base.play.web;

import com.evdelix.channel_base.play.web.product.AliPay;
import com.evdelix.channel_base.play.web.product.IPay;

public class PayFactory {

    public enum PayType {
        ALIPAY,
    }

    private static PayFactory instance = new PayFactory();

    public static PayFactory getInstance() {
        return instance;
    }

    /**
     * A null type throws NullPointerException in the switch, before any IPay is built.
     */
    public IPay getPay(PayType type) {
        IPay iPay = null;
        switch (type) {
            case ALIPAY:
                iPay = new AliPay();
                break;
        }
        return iPay;
    }
}
