/*
 * Receives page-load progress from 0 to 100 and a notice when the page finishes.
 */
package com.evdelix.channel_base.play.web.iapi;

public interface IPageLoader {
    void onProgressChanged(int progress);

    void onPageFinished();
}
