/*
 * Callback for a back press, with no arguments and no result.
 */
package com.evdelix.channel_base.play.web.iapi;

public interface IBackPress {
    void onBackPress();
}
