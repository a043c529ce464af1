/*
 * Tests how AddictionManager keeps play time in preferences under UID + "user_start_time" and UID
 * + "user_online_time", and what it sends in the verify object of each anti-addiction check. A
 * start time on the same day carries the stored online time into the check, while an older one
 * resets it. For an unverified player with time left, it tests the prompt screen and the heartbeat
 * task that adds to the stored time and asks the server again.
 */
package com.evdelix.channel_base.http;

import android.content.Intent;

import com.cysarel.evdelix_xiaomi.ChannelTestBase;
import com.evdelix.channel_base.activity.PreventActivity;
import com.evdelix.channel_base.utils.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play time that the anti-addiction check reports, and the heartbeat that counts it. */
public class AddictionManagerTest extends ChannelTestBase {

    /**
     * Asks for index + 1 check requests, so the one at index exists before its verify object is
     * read.
     */
    private JSONObject check(int index) throws Exception {
        return requests("userCenter/userAntiCheck", index + 1).get(index).getJSONObject("verify");
    }

    @Test
    public void playTimeOfTheSameDayCarriesOverAndAnotherDayStartsAgain() throws Exception {
        // Whole seconds since the epoch, kept as an int because the preferences store ints.
        int now = (int) (System.currentTimeMillis() / 1000);
        PreferenceUtil.putInt(activity, UID + "user_start_time", now);
        PreferenceUtil.putInt(activity, UID + "user_online_time", 120);
        loginTwice();
        assertEquals(120, check(0).getInt("online_time"));
        assertEquals(now, check(0).getInt("start_time"));
        // The server's default check answer reports online_time -1. Waiting for it lets the first
        // login's check finish before the preferences are rewritten below.
        await(() -> AddictionManager.getInstance().getCanPlayTime() == -1);

        // 2 * 86400 seconds puts the stored start two days back, so the stored 300 seconds are
        // dropped: the next check sends 0 and a start time of now or later.
        PreferenceUtil.putInt(activity, UID + "user_start_time", now - 2 * 86400);
        PreferenceUtil.putInt(activity, UID + "user_online_time", 300);
        // A fresh login response alone triggers another check, without a second Xiaomi sign-in.
        api.onLoginRsp("{\"loginInfo\":{\"token\":\"t\",\"uid\":\"" + UID + "\"}}");
        assertEquals(0, check(1).getInt("online_time"));
        assertTrue(check(1).getInt("start_time") >= now);
    }

    @Test
    public void unverifiedPlayerWithTimeLeftIsPromptedAndTheHeartbeatCountsPlayTime() throws Exception {
        server.answer("userCenter/userAntiCheck", "{\"ret\":1,\"content\":{\"online_time\":60,\"user_anti_type\":0,"
                + "\"anti_notify\":\"请先实名认证\"}}");
        loginTwice();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreventActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("请先实名认证", prompt.getStringExtra("msg"));

        AddictionManager manager = AddictionManager.getInstance();
        assertNotNull(manager.timer);
        TimerTask beat = manager.task;
        // The task is captured before stop() so the test can run beats by hand with no timer
        // firing between assertions.
        manager.stop();
        // one beat on the same day adds a period; reaching the play time asks the server again
        beat.run();
        // From 0 the one beat stores 60, which reaches the 60 seconds the server granted, so a
        // second check goes out carrying 60.
        assertEquals(60, PreferenceUtil.getInt(activity, UID + "user_online_time"));
        assertEquals(60, check(1).getInt("online_time"));

        // a beat after midnight starts the count again, in memory as in the preferences
        set(AddictionManager.class, "startTime", manager, (int) (System.currentTimeMillis() / 1000) - 86400);
        beat.run();
        assertEquals(0, PreferenceUtil.getInt(activity, UID + "user_online_time"));
        beat.run();
        assertEquals(60, PreferenceUtil.getInt(activity, UID + "user_online_time"));
    }
}
