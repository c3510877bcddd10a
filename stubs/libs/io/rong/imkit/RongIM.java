// Stand-in for RongCloud IM kit's RongIM (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Entry point of the IM kit. There is no chat server behind this stand-in: connect accepts any
 * non-empty token, and everything else is kept in memory for this run.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private static Context appContext;

    private UserInfo currentUserInfo;

    private RongIM() {
    }

    public static void init(Context context, String key, boolean enablePush) {
        appContext = context.getApplicationContext();
    }

    /**
     * Connects with token, answering on the main thread. An empty or null token gives
     * onError(RC_CONN_TOKEN_INCORRECT), and no active network (once init has run)
     * onError(RC_NET_UNAVAILABLE). Otherwise the token's user is the connected one (RouteUtils
     * lists its conversations), then onDatabaseOpened(DATABASE_OPEN_SUCCESS) and onSuccess(userId).
     * With no server to resolve the token, the user id reported is the token itself.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                    return;
                }
                if (appContext != null && ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo() == null) {
                    if (callback != null) callback.onError(RongIMClient.ConnectionErrorCode.RC_NET_UNAVAILABLE);
                    return;
                }
                RouteUtils.setConnectedUser(token);
                if (callback != null) {
                    callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(token);
                }
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void setCurrentUserInfo(UserInfo info) {
        currentUserInfo = info;
        RongUserInfoManager.getInstance().refreshUserInfoCache(info);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /** Whether sent messages would carry the sender's info: nothing is sent here. */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongUserInfoManager.getInstance().refreshUserInfoCache(info);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
    }
}
