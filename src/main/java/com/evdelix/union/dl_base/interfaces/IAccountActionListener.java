/*
 * Receives logouts of the account, with no arguments.
 */
package com.evdelix.union.dl_base.interfaces;

public interface IAccountActionListener
    {
        void onAccountLogout();
    }
