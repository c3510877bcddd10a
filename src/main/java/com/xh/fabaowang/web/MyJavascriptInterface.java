/*
 * Callback the script bridge uses to open a page's URL elsewhere.
 */
package com.xh.fabaowang.web;

public interface MyJavascriptInterface {
    void openWindow(String url);
}
