/*
 * Callback contract that reports a real-name result as a single int.
 */
package com.evdelix.union.dl_base.interfaces;

public interface IRealNameCb
    {
        void onRealNameCallback(int result);
    }
