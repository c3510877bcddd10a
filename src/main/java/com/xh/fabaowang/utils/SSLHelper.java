/*
 * Builds a TLS SSLContext; passing null key managers, trust managers and random source makes init
 * use the platform's defaults, and a failure is rethrown unchecked.
 */
package com.xh.fabaowang.utils;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public class SSLHelper {

    /**
     * A TLS context that trusts the system's certificates.
     */
    public static SSLContext getSSLContext(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
