package com.xh.fabaowang.web;

public interface MyJavascriptInterface {
    void openWondiw(String url);
}
