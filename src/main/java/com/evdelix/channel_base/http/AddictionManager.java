/*
 * Tracks a logged-in user's daily play time against an allowance returned by the server, and shows
 * PreventActivity when the rules require it. checkIndulge stores the user and SDK, restores
 * today's start time and online seconds from preferences keyed by user id, then requestIndulge
 * posts them through NewAccountHttpHelper. The reply sets canPlayTime and user_anti_type: -1 stops
 * the heartbeat, 0 shows the page and stops it, and any other value on the first check starts a
 * Timer that counts the seconds and asks again once the allowance is used up. All state sits in
 * the singleton's fields, which both the caller's code and the Timer thread read and write.
 */
package com.evdelix.channel_base.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evdelix.channel_base.activity.PreventActivity;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.interfaces.IUnionSdk;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.PreferenceUtil;
import com.evdelix.channel_base.utils.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 防沉迷接入
 */
public class AddictionManager {
    private IUnionSdk mUnionSdk;
    private Context mContext;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AddictionManager sInstance;
    public static final int NORMAL = 0;
    /**
     * 用户当前能玩的时长，单位:秒
     */
    private int canPlayTime;

    /**
     * Holds the last server value: -1 means no limit and 0 means no time is left, as
     * requestIndulge handles them.
     */
    public int getCanPlayTime() {
        return canPlayTime;
    }

    /**
     * 是否正在防沉迷
     */
    private boolean isPreventing;

    public boolean isPreventing() {
        return isPreventing;
    }

    public void setPreventing(boolean preventing) {
        isPreventing = preventing;
    }

    /**
     * 用户登录状态
     */
    private boolean isSecondLoginSuccess;
    /**
     * 用户信息
     */
    private UnionUserInfo unionUserInfo;
    /**
     * 登录验证方式
     */
    int authType = 0;
    /**
     * 防沉迷类型
     */
    int user_anti_type;
    /**
     * 计时器
     */
    Timer timer = null;
    /**
     * Paired with timer. stopHeartTimer clears both so that startHeartTimer can build fresh ones,
     * because a cancelled Timer cannot be scheduled again.
     */
    TimerTask task = null;
    /**
     * 在线时长
     */
    private int onlineTime;
    /**
     * 登录时间
     */
    private int startTime;

    /**
     * These suffixes are appended to the user id so each user has separate stored values; for
     * example, user id 42 gives the key "42user_online_time".
     */
    private final String USER_ONLINE_TIME = "user_online_time";
    private final String USER_START_TIME = "user_start_time";

    // 心跳间隔 单位 秒
    private int timePeriod = 60;
    // 是否为第一次检测防沉迷 登录、跳转界面之后计时
    private boolean isFirstCheck = true;
    /**
     * Filled from anti_notify and wallow_notify in each reply; showPreventPage passes antiMsg for
     * user_anti_type 0 and wallowMsg for 1.
     */
    private String antiMsg;
    private String wallowMsg;

    private AddictionManager() {
    }

    public static AddictionManager getInstance() {
        if (sInstance == null) {
            synchronized (AddictionManager.class) {
                if (sInstance == null) {
                    sInstance = new AddictionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 外部调用检测防沉迷
     */
    public void checkIndulge(Context context, UnionUserInfo userInfo, IUnionSdk unionSdk) {
        unionUserInfo = userInfo;
        mUnionSdk = unionSdk;
        isSecondLoginSuccess = unionSdk.isSecondLoginSuccess();
        // Reset so that a type 2 left over from an earlier user does not block the request for
        // this login.
        user_anti_type = 0;
        mContext = context;
        // Must run after mContext and unionUserInfo are set, because it reads preferences keyed by
        // the user id.
        initOnline_Start_Time();
        requestIndulge(isSecondLoginSuccess);
    }

    /**
     * 请求防沉迷数据
     *
     * @param isSecondLoginSuccess 二次登录是否成功
     */
    public void requestIndulge(final boolean isSecondLoginSuccess) {
        // When this returns early, no request is sent and no timer is started; a stored type of 2
        // stops every later heartbeat request as well.
        if (!isSecondLoginSuccess || user_anti_type == 2 || unionUserInfo == null) {
            LogUtil.d("防沉迷：未登录");
            return;
        }
        // A TreeMap keeps these keys sorted, so the serialized "verify" value that feeds the sign
        // in NetworkClient always has the same order.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("start_time", startTime);
        map.put("access_token", unionUserInfo.getAccess_token());
        map.put("online_time", onlineTime);
        NewAccountHttpHelper.getInstance().checkIndulge(map, new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject contentJson = (JSONObject) obj;
                canPlayTime = contentJson.optInt("online_time");
                user_anti_type = contentJson.optInt("user_anti_type");
                unionUserInfo.setUnion_realname_type(user_anti_type);
                antiMsg = contentJson.optString("anti_notify");
                wallowMsg = contentJson.optString("wallow_notify");
                // The seconds just reported are cleared in memory and in preferences, so the next
                // request reports only the time since this reply.
                onlineTime = 0;
                PreferenceUtil.putInt(mContext, unionUserInfo.getUnion_user_id() + USER_ONLINE_TIME, onlineTime);
                LogUtil.d("防沉迷 canPlayTime = " + canPlayTime + "user_anti_type = " + user_anti_type);
                // Worked example: a first reply of 120 starts the timer. The tick at 3 s makes
                // onlineTime 60, and the tick at 63 s makes it 120, which is at least 120, so a
                // new request is sent.
                switch (canPlayTime) {
                    case -1:  // -1表示不限制时间
                        isPreventing = false;
                        stopHeartTimer();
                        break;
                    case 0: // 用户不能玩游戏
                        prevent(true);
                        break;
                    default: //用户在可玩时间内
                        // Only the first positive reply starts the timer. Later replies, triggered
                        // by ticks, only update canPlayTime while the running timer keeps counting
                        // from 0.
                        if (isFirstCheck) {
                            if (user_anti_type == 0) {
                                showPreventPage();
                            }
                            // Stopping first ensures that two timers never tick at once.
                            stopHeartTimer();
                            startHeartTimer();
                            isFirstCheck = false;
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int error,String msg) {

            }
        });
    }

    // 心跳
    private void startHeartTimer() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // On a day change the start time is moved to now and the counter is zeroed, and
                // that tick adds no time.
                if (isSameDay(startTime)) {
                    onlineTime += timePeriod;
                    LogUtil.d("防沉迷：当前在线时长：" + onlineTime + " 可玩时长：" + canPlayTime);
                    PreferenceUtil.putInt(mContext, unionUserInfo.getUnion_user_id() + USER_ONLINE_TIME, onlineTime);
                    if (onlineTime >= canPlayTime) {
                        LogUtil.d("防沉迷：超时");
                        requestIndulge(isSecondLoginSuccess);
                    }
                } else {
                    resetStartTime();
                    onlineTime = 0;
                    PreferenceUtil.putInt(mContext, unionUserInfo.getUnion_user_id() + USER_ONLINE_TIME,
                            0);
                }
            }
        };
        // The first tick comes after 3 seconds, then one every timePeriod seconds (60 gives 60000
        // ms).
        timer.schedule(task, 3000, timePeriod * 1000);
    }

    private void resetStartTime() {
        // Seconds since the epoch, stored per user so a later checkIndulge can tell whether it is
        // still the same day.
        startTime = (int) (System.currentTimeMillis() / 1000);
        PreferenceUtil.putInt(mContext, unionUserInfo.getUnion_user_id() + USER_START_TIME , startTime);
    }

    public void stop() {
        //重置
        isFirstCheck = true;
        stopHeartTimer();
    }

    private void stopHeartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    /**
     * 显示防沉迷界面
     */
    private void showPreventPage() {
        Intent intent = new Intent(mContext, PreventActivity.class);
        intent.putExtra("authType", authType);
        intent.putExtra("userType", user_anti_type);
        // Types other than 0 and 1 start the page with no "msg" extra.
        if (user_anti_type == 0) {
            intent.putExtra("msg", antiMsg);
        } else if (user_anti_type == 1) {
            intent.putExtra("msg", wallowMsg);
        }
        mContext.startActivity(intent);
    }

    /**
     * 防沉迷
     */
    private void prevent(boolean logout) {
        // isFirstCheck is left unchanged here, so a later positive reply restarts counting only
        // after stop() has been called.
        showPreventPage();
        stopHeartTimer();
    }

    public void initVariable() {
    }

    /**
     * 该函数初始化startTime状态
     */
    private void initOnline_Start_Time() {
        // A stored value of 0 is treated as no start time yet, and it is then set to now.
        startTime = PreferenceUtil.getInt(mContext, unionUserInfo.getUnion_user_id() + USER_START_TIME);
        if (startTime == 0) {
            onlineTime = 0;
            resetStartTime();
        } else {
            // The date part before the first space is used only in the log below.
            String[] dateTimes = TimeUtil.dateChange(startTime).split(" ");
            if (isSameDay(startTime)) {
                onlineTime = PreferenceUtil.getInt(mContext, unionUserInfo.getUnion_user_id() + USER_ONLINE_TIME);
                LogUtil.d("在线时长：" + onlineTime +
                        "开始时间：" + dateTimes[0]);
            } else {
                onlineTime = 0;
                resetStartTime();
            }
        }
    }

    /**
     * 判断是否为同一天
     */
    private boolean isSameDay(int startTime) {
        // Returns false for 0 or an empty formatted date; otherwise it compares the date part of
        // TimeUtil.dateChange with TimeUtil.nowDay.
        boolean isSame = false;
        if (startTime != 0) {
            String date = TimeUtil.dateChange(startTime);
            String[] dateTimes = date.split(" ");
            if (!TextUtils.isEmpty(date) && TimeUtil.nowDay().equals(dateTimes[0])) {
                isSame = true;
            }
        }
        return isSame;

    }

    public UnionUserInfo getUnionUserInfo() {
        return unionUserInfo;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Requires an earlier checkIndulge, which sets mUnionSdk and mContext.
        mUnionSdk.logout(mContext, new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailure(int error, String msg) {

            }
        });
    }
}
