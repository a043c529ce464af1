/*
 * Holds the current payment request in one shared instance and turns it into the sorted parameter
 * map the payment server expects. switchPayment first asks the server whether this order should
 * leave the channel flow for a web page, while pay submits the order itself, and both go through
 * ChannelRepertory. Each of these calls overwrites the stored pay info, and getPayParams reads
 * that stored value, so it must be set before parameters are built.
 */
package com.evdelix.channel_base.play;

import android.app.Activity;
import android.content.Context;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.channel.IChannelApi;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.web.WebActivity;
import com.evdelix.channel_base.utils.GsonCreator;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.UiUtil;

import java.util.Map;
import java.util.TreeMap;

public class ChannelPayManager {
	private IChannelApi mChannelApi ;
	private static ChannelPayManager mInstance;
	private UnionPayInfo mPayInfo;
	private UnionUserInfo mUserInfo;

	/** 支付回调 */
	public UnionCallBack<String> payCallback;

	private ChannelPayManager() {

	}
	/** 单例 */
	public static ChannelPayManager getInstance() {
		// The instance is created lazily, and the check is repeated inside the class lock so
		// concurrent first calls build only one manager.
		if (mInstance == null) {
			synchronized (ChannelPayManager.class) {
				if (mInstance == null) {
					mInstance = new ChannelPayManager();
				}
			}
		}
		return mInstance;
	}

	/** 初始化 */
	public void init(IChannelApi channelApi) {
		this.mChannelApi=channelApi;
	}

	/** 切换支付通道 */
	public void switchPayment(final Activity activity,UnionUserInfo userInfo,UnionPayInfo payInfo,final UnionCallBack<String> callBack) {
		// payInfo must not be null, because setCurrencyCode runs on it before any request is sent.
		// The stored pay info and user stay readable through the getters after this call.
		mPayInfo=payInfo;
		mUserInfo=userInfo;
		mPayInfo.setCurrencyCode("CNY");
		Map<String, Object> map = getSwitchParams();
		// A null result means the server keeps the channel flow, so the caller is told to
		// continue. A non-null url opens WebActivity instead, and callBack is not called in that
		// branch. Both outcomes hide the progress dialog first.
		ChannelRepertory.checkPayment(map, new UnionCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				UiUtil.hideProgressDialog();
				if (data == null) {
					// 无需跳转，交由调用方继续支付
					callBack.onSuccess(null);
				} else{
					// 跳转到网页支付界面
					WebActivity.enter(activity, data);
				}
			}
			@Override
			public void onFailure(int code, String msg) {
				UiUtil.hideProgressDialog();
				callBack.onFailure(code,msg);
			}
		});
	}
	
	/** 支付 */
	public void pay(final Context context,UnionPayInfo payInfo,final UnionCallBack callBack) {
		// Replaces the stored pay info before getPayParams reads it. On success the raw callback
		// receives the server's content JSONObject.
		mPayInfo=payInfo;
		Map<String,Object> map = getPayParams();
        ChannelRepertory.requestOrder(map, callBack);
	}
	
	/** 获取切换通道参数 */
	private Map<String, Object> getSwitchParams() {
		Map<String,Object> payParams = getPayParams();
		// This key is added after getPayParams has already logged its map, so the logged
		// parameters lack method.
		payParams.put("method", "xiaomi");
		return payParams;
	}

	 /** 获取支付参数 */
	public Map<String,Object> getPayParams() {
		// TreeMap keeps keys in alphabetical order, so access_token comes first and total_charge
		// last. Numeric fields are turned into strings before they are put in.
		Map<String, Object> orderParams = new TreeMap<String, Object>();
		orderParams.put("access_token", mPayInfo.getAccessToken()); //access_token
		orderParams.put("out_trade_no",mPayInfo.getOutTradeNo());//订单号
		orderParams.put("async_callback_url", mPayInfo.getCallBackUrl()); //异步回调
		orderParams.put("product_amount",String.valueOf(mPayInfo.getProductAmount()));//道具金额
		orderParams.put("product_desc", mPayInfo.getProductDesc()) ;//道具描述
		orderParams.put("product_id", mPayInfo.getProductId()) ;//道具Id
		orderParams.put("product_name", mPayInfo.getProductName());//道具名称
		orderParams.put("rate", String.valueOf(mPayInfo.getRate())) ;//汇率
		orderParams.put("role_id", mPayInfo.getRoleId());//游戏内角色ID
		orderParams.put("role_name", mPayInfo.getRoleName());//游戏内角色名称
		orderParams.put("total_charge", String.valueOf(mPayInfo.getTotalCharge())) ;//实际支付的金额
		// The currency is fixed to CNY here, whatever the pay info holds.
		orderParams.put("currency_code","CNY");//币种
		orderParams.put("server_id",mPayInfo.getServerId());//游戏服ID
		orderParams.put("pay_type",ChannelConstants.ChannelDefine.PAY_TYPE);//付款类型
		orderParams.put("agent_type",ChannelConstants.ChannelDefine.AGENT_TYPE);//所属代理
		orderParams.put("platform_id", mPayInfo.getPlatform_id());
		// 日志中不输出 access_token
		Map<String, Object> logParams = new TreeMap<String, Object>(orderParams);
		logParams.remove("access_token");
		LogUtil.d("orderParams = "+ GsonCreator.createGson().toJson(logParams));
		return orderParams;
	}
	
	public UnionPayInfo getPayInfo() {
		return mPayInfo;
	}

	public UnionUserInfo getUserInfo(){
		return mUserInfo;
	}
}
