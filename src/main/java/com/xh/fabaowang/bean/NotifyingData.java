/*
 * Message record; XiaoxiAdapter shows content and createTime.
 */
package com.xh.fabaowang.bean;

public class NotifyingData {

    public String content;
    public String createTime;
    public String id;
}
