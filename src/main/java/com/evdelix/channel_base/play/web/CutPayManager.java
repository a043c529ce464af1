/*
 * Starts a web payment for the calling activity. A numeric pay type is mapped to a
 * PayFactory.PayType, and the factory supplies an IPay for it. That implementation then gets the
 * shared parameters from ChannelPayManager along with the caller's callback. One eagerly created
 * instance is shared by all callers.
 */
package com.evdelix.channel_base.play.web;

import android.app.Activity;
import android.widget.Toast;

import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.channel_base.play.web.product.IPay;
import com.evdelix.channel_base.utils.LogUtil;

import java.util.Map;

public class CutPayManager {
    private static CutPayManager instance = new CutPayManager();

    public static CutPayManager getInstance() {
        return instance;
    }

    public void invokePay(final Activity context, final int payTypeInt, final UnionCallBack callback) {
        // Every integer maps to ALIPAY, including 14 and 0, so the toast branch below runs only if
        // the factory gives nothing for that type.
        PayFactory.PayType payType = mapPayType(payTypeInt, null);
        LogUtil.i(getClass().getSimpleName() + ", invokePay(context, payType, prams), payType: " + payType);
        IPay iPay = PayFactory.getInstance().getPay(payType);
        if (iPay != null) {
            // The parameters are fetched at call time, so the implementation sees whatever
            // ChannelPayManager holds at that moment.
            iPay.invokePay(context, getPayParams(), callback);
        } else {
            Toast.makeText(context, "不支持的支付类型", Toast.LENGTH_SHORT).show();
            LogUtil.e("invalid pay type");
        }
    }

    public Map<String, Object> getPayParams() {
        return ChannelPayManager.getInstance().getPayParams();
    }

    /**
     * The switch returns ALIPAY for every input, so the result is never null.
     */
    private PayFactory.PayType mapPayType(int type, String params) {
        PayFactory.PayType payType = null;
        switch (type) {
            //H5支付宝
            case 14:
                payType = PayFactory.PayType.ALIPAY;
                break;
            default:
                payType = PayFactory.PayType.ALIPAY;
                break;
        }
        return payType;
    }
}
