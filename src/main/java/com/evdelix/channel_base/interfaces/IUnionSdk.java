/*
 * Declares the operations a channel SDK adapter provides so callers can run init, login, payment,
 * exit and logout the same way for any channel, with outcomes returned through UnionCallBack. It
 * also takes the host Activity's lifecycle events and permission results, which lets an adapter
 * pass them on to its own SDK. Only signatures are given, so call order and threading are up to
 * each implementation.
 */
package com.evdelix.channel_base.interfaces;

import android.app.Activity;
import android.content.Context;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;

import org.json.JSONObject;

public interface IUnionSdk {
	// 初始化
	public void init(Activity activity);

	// 登录
	public void login(Context context, UnionCallBack callBack);

	// 支付
	public void pay(Activity activity, UnionPayInfo payInfo, UnionCallBack callBack);
	
	// 退出
	public void exit(Activity activity,UnionCallBack callBack);

	// 注销
	public void logout(Context context, UnionCallBack callBack);
	
	// 二次登录是否成功
	public boolean isSecondLoginSuccess();

	public void onCreate(Activity activity);

	public void onResume(Activity activity);

	public void onStart(Activity activity);

	public void onStop(Activity activity);

	public void onPause(Activity activity);

	public void onDestroy(Activity activity);

	public void onLoginRsp(Context context, UnionUserInfo user); // 登陆成功监听事件
	
	public void uploadUserData(Activity activity, final JSONObject userInfoData); // 上报用户数据接口


	public void setLogoutCallBack(UnionCallBack logoutCallback); // 注销监听
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults); // 权限请求结果回调
}
