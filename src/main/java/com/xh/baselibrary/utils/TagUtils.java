/*
 * App-wide markers: a mutable channel string and a result code for "no callback".
 */
package com.xh.baselibrary.utils;

/**
 * 自定义的标识，统一管理起来
 */
public class TagUtils {

    public static String channel = "";

    public static final int NORESULTCODE   = -1; //未回调

}
