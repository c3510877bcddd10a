package com.xh.baselibrary.utils;

import javax.net.ssl.SSLSocketFactory;

public class HttpsUtils {

    /**
     * The platform's socket factory, which checks certificates against the system's trust store.
     */
    public static SSLSocketFactory getSslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
