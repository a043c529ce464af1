/*
 * Sends each channel server request through NetworkClient and maps the JSON reply onto
 * UnionCallBack. A reply counts as success only when ret equals 1, and content then carries the
 * payload. Other replies become onFailure, with either a fixed code or the server's own ret.
 * checkPayment, requestOrder and authLogin report a network failure once. activate and
 * junhaiVipPayRecord keep resending the same request after a pause until a reply parses.
 */
package com.evdelix.channel_base.play;

import android.text.TextUtils;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.http.HttpCallback;
import com.evdelix.channel_base.http.NetworkClient;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRepertory {

    public static void checkPayment(Map<String, Object> map, final UnionCallBack<String> callBack) {
        // A ret of 1 with content.url yields either the url or null for an empty url. Every other
        // outcome reports code 20. getInt and getString throw when a key is missing, which ends in
        // "数据异常", as does a null result.
        NetworkClient.getInstance().requestJson("https://payments.union-sdk.example/v1/PayNew/strategyOfApplication", map, true,
                new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
						if (result == null) {
							callBack.onFailure(20, "数据异常");
							return;
						}
						try{
							String msg = result.optString("msg");
							int ret = result.getInt("ret");
							if (ret == 1) {
								JSONObject object = result.getJSONObject("content");
								String url = object.getString("url");
								if (url.isEmpty()) {
									callBack.onSuccess(null);
								} else {
									callBack.onSuccess(url);
								}

							} else {
								String content = result.getString("content");
								LogUtil.d("content>>>"+content);
								// optString yields an empty string for an absent msg, so the
								// fallback text is used in that case.
								callBack.onFailure(20, TextUtils.isEmpty(msg) ? "网络异常" : msg);
							}
						} catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFailure(20, "数据异常");
                        }
                    }

                    @Override
                    public void onFail(int errorIndexCode, String error) {
                        callBack.onFailure(20, "网络异常");
                    }
                });

    }

	public static void requestOrder(Map<String, Object> map, final UnionCallBack unionCallBack) {
		NetworkClient.getInstance().requestJson("https://payments.union-sdk.example/v1/PayNew/order", map, true, new HttpCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				LogUtil.d("request_order:"+result);
				if (result != null) {
					try {
						// optInt gives 0 when ret is missing, so such a reply fails with code 10
						// instead of throwing. Only content is strictly required here.
						int ret = result.optInt("ret");
						String msg = result.optString("msg");
						if (ret == 1) {
							JSONObject object = result.getJSONObject("content");
							// The content object itself is passed on, so the caller reads the
							// order fields from it.
							unionCallBack.onSuccess(object);
						} else {
							// For example, ret 0 with an empty msg reports 10 and 数据异常, while ret
							// 0 with a msg shows the server's text.
							unionCallBack.onFailure(10, TextUtils.isEmpty(msg) ? "数据异常" : msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						unionCallBack.onFailure(10, "数据异常");
					}
				} else {
					unionCallBack.onFailure(10, "数据异常");
				}
			}

			@Override
			public void onFail(int code, String error) {
				LogUtil.d("request_order:"+"onFailure");
				unionCallBack.onFailure(10, "网络异常");
			}
		});
	}

	public static void authLogin(String uid,String token, final UnionCallBack callBack) {

		// The raw map holds the channel uid and token under open_id and open_key, and flag is sent
		// as the integer 6.
		Map map = new HashMap();
		map.put("open_id",uid);
		map.put("open_key",token);
		map.put("flag",6);

		NetworkClient.getInstance().requestJson("https://authorize.union-sdk.example/v1/OauthNew/otherOpenAuthorize", map, false, new HttpCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				if(result != null){
					try {
						LogUtil.d("authLogin oppo result:"+result);
						int ret = result.optInt("ret");
						String msg = result.optString("msg");
						if (ret == 1) {
							// optJSONObject returns null instead of throwing, which leads to the
							// failure branch below with the server msg.
							JSONObject contentData = result.optJSONObject("content");
							if (contentData != null) {
								UnionLoginInfo unionLoginInfo = new UnionLoginInfo();
								// optString fills absent fields with empty strings, so a success
								// can carry blank values.
								unionLoginInfo.setAuthorize_code(contentData.optString("authorize_code"));
								unionLoginInfo.setUnion_user_account(contentData.optString("union_user_account"));
								// callBack may be null, and every branch checks it before
								// reporting.
								if (callBack != null) {
									callBack.onSuccess(unionLoginInfo);
								}
							} else {
								if (callBack != null) {
									LogUtil.d("login验签失败1：");
									callBack.onFailure(10,TextUtils.isEmpty(msg) ? "数据异常" : msg);
								}
							}
						} else {
							if (callBack != null) {
								LogUtil.d("login验签失败2：ret = " + ret);
								callBack.onFailure(10, TextUtils.isEmpty(msg) ? "数据异常" : msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callBack != null) {
							callBack.onFailure(10, "数据异常");
						}
					}

				} else {
					if (callBack != null) {
						callBack.onFailure(10, "数据异常");
					}
				}
			}

			@Override
			public void onFail(int code, String error) {
				if (callBack != null) {
					callBack.onFailure(10, "网络异常");
				}
			}
		});

	}


	 public static void activate(final Map<String, Object> map, final UnionCallBack unionCallBack) {
	        NetworkClient.getInstance().requestJson("https://authorize.union-sdk.example/v1/activeAccept", map, false,
                    new HttpCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            if(result != null){
                                try {
                                    // getInt throws when ret is missing or not numeric, which
                                    // leads to the retry path rather than to the callback.
                                    int ret = result.getInt("ret");
                                    if(ret == 1){
                                        LogUtil.d("activate success");
                                        unionCallBack.onSuccess(null);
                                    } else {
                                        // The server's ret becomes the failure code. A missing msg
                                        // throws and also triggers a retry.
                                        String msg = result.getString("msg");
										unionCallBack.onFailure(ret, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
									LogUtil.d("activate 数据解释错误～");
									// Sleeps one second on the thread that runs this callback,
									// then sends the same map again. There is no retry limit, so
									// unionCallBack is called only once a reply parses.
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
									activate(map,unionCallBack);
                                }
                            } else {
								// A null reply is retried the same way.
								LogUtil.d("activate 服务器出错了～");
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                activate(map,unionCallBack);
                            }
                        }

                        @Override
                        public void onFail(int errorIndexCode, String error) {
							// Network failures are retried too, so this method never reports a
							// network error to the caller.
							LogUtil.d("activate 网络错误～");
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            activate(map,unionCallBack);
                        }
                    });
	 }

	/**
	 * Works the same way as activate, but against the VIP record endpoint. It succeeds on ret 1,
	 * fails with the server's ret and msg, and retries after one second, without limit, on parse
	 * errors, null replies and network failures.
	 */
	public static void junhaiVipPayRecord(final Map<String, Object> map, final UnionCallBack unionCallBack) {
		NetworkClient.getInstance().requestJson("https://authorize.union-sdk.example/v1/VipPay/recordJunhaiParams", map, false,
				new HttpCallback<JSONObject>() {
					@Override
					public void onSuccess(JSONObject result) {
						if(result != null){
							try {
								int ret = result.getInt("ret");
								if(ret == 1){
									LogUtil.d("junhaiVipPayRecord success");
									unionCallBack.onSuccess(null);
								} else {
									String msg = result.getString("msg");
									unionCallBack.onFailure(ret, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								LogUtil.d("junhaiVipPayRecord 数据解释错误～");
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								// The recursive call reuses the same map and callback, so every
								// attempt sends identical parameters.
								junhaiVipPayRecord(map,unionCallBack);
							}
						} else {
							LogUtil.d("junhaiVipPayRecord 服务器出错了～");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							junhaiVipPayRecord(map,unionCallBack);
						}
					}

					@Override
					public void onFail(int errorIndexCode, String error) {
						LogUtil.d("junhaiVipPayRecord 网络错误～");
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						junhaiVipPayRecord(map,unionCallBack);
					}
				});
	}
}
