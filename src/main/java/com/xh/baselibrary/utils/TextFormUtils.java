/*
 * Null counts as empty; whitespace-only text does not.
 */
package com.xh.baselibrary.utils;

public class TextFormUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
