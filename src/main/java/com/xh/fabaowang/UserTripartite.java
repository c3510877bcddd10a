package com.xh.fabaowang;

/**
 * MainActivity connects IM with this imToken. Its check rejects only null values.
 */
public class UserTripartite {
    public String token = "";//token
    public String imToken = "";//im token
}
