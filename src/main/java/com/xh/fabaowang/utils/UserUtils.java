/*
 * Wraps AppDataUtil's keyed store with a typed getter and commit for each of four values, so
 * callers never pass a key or cast. Reads ask readData for the value's class and cast the answer
 * back, and writes hand the object and its key to commitData.
 */
package com.xh.fabaowang.utils;

import com.xh.baselibrary.utils.AppDataUtil;
import com.xh.fabaowang.Surplus;
import com.xh.fabaowang.User;
import com.xh.fabaowang.UserTripartite;
import com.xh.fabaowang.bean.InitData;

/**
 * The logged-in user, their tokens and counts, and the init data, kept in AppDataUtil. Each
 * getter answers null when nothing is stored.
 */
public class UserUtils {
    /**
     * Each key names one stored slot; a getter and its commit must use the same key, or the value
     * written can't be read back.
     */
    private static final String USER = "User";
    private static final String USER_TRIPARTITE = "UserTripartite";
    private static final String SURPLUS = "Surplus";
    private static final String INIT_DATA = "InitData";

    public static User getUser() {
        return (User) AppDataUtil.getInstance().readData(User.class, USER);
    }

    public static void commitUser(User user) {
        AppDataUtil.getInstance().commitData(user, USER);
    }

    public static UserTripartite getUserTripartite() {
        return (UserTripartite) AppDataUtil.getInstance().readData(UserTripartite.class, USER_TRIPARTITE);
    }

    public static void commitUserTripartite(UserTripartite userTripartite) {
        AppDataUtil.getInstance().commitData(userTripartite, USER_TRIPARTITE);
    }

    public static Surplus getSurplus() {
        return (Surplus) AppDataUtil.getInstance().readData(Surplus.class, SURPLUS);
    }

    public static void commitSurplus(Surplus surplus) {
        AppDataUtil.getInstance().commitData(surplus, SURPLUS);
    }

    public static InitData getInitData() {
        return (InitData) AppDataUtil.getInstance().readData(InitData.class, INIT_DATA);
    }

    public static void commitInitData(InitData initData) {
        AppDataUtil.getInstance().commitData(initData, INIT_DATA);
    }

    /**
     * Forgets the user, their tokens and counts; the init data stays.
     */
    public static void clearCache() {
        // Each slot is emptied by committing null to its key; INIT_DATA is left out on purpose of
        // this method.
        commitUser(null);
        commitUserTripartite(null);
        commitSurplus(null);
    }
}
