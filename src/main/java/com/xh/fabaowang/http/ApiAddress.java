package com.xh.fabaowang.http;

public class ApiAddress {
    /**
     * Must stay a compile-time constant because Retrofit annotations in both API interfaces
     * concatenate it.
     */
    public static final String API_PREFIX = "/api";

    /**
     * The system property fabaowang.api.host points the app at another server (the stand-in in
     * stubs/server); the given host is the default.
     */
    public static final String getHost() {
        return System.getProperty("fabaowang.api.host", "https://app.lawapp.example");
    }

    /**
     * Not final, but the page URLs below are built once at class init, so reassigning this later
     * leaves them unchanged.
     */
    public static String H5_URL = "https://h5.lawapp.example/";

    // 用户协议
    public static String USER_AGREEMENT = H5_URL + "article/23";

    // 隐私政策
    public static String USER_PRIVACY = H5_URL + "article/22";

    // 开通会员页面
    public static String VIP = H5_URL + "vip";

    //会员特权
    public static String VIPPRIVILEGE = H5_URL + "vip/privilege";

    // 关于我们
    public static String ABOUT = H5_URL + "about";

    // 个人中心积分说明
    public static String INTEGRAL = H5_URL + "integral";
    //诉讼费计算器
    public static String LAWSUIT = H5_URL + "calculator/lawsuit";
    //罚款计算器
    public static String PENALTY = H5_URL + "calculator/penalty";

    //初始化
    public static String INIT = H5_URL + "basic/init";

}
