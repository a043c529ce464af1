package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;

import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_base.interfaces.IRealNameCb;

import org.json.JSONObject;

/**
 * Stand-in for the union SDK host's channel API (the host program that loads this adapter; no
 * registry serves it): the adapter's base class, with the fields it reads and plain bodies for the
 * methods it calls through super.
 */
public class SingleSDKChannelAPI {

    public abstract static class SingleSDK {
        /** Set by the host. */
        public String mChannelId;
        protected IAccountActionListener accountActionListener;

        public void onCreate(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onBackPressed(Activity activity) {
        }

        public abstract void init(Activity activity, boolean debug, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, String extra_info, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb callback);

        public boolean onLoginRsp(String loginRsp) {
            return true;
        }

        public void uploadUserData(Activity context, JSONObject data) {
        }

        public abstract void openUserCenter(Activity context, IDispatcherCb callback);

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        }

        public abstract void setRealNameCallback(IRealNameCb realNameCb);
    }
}
