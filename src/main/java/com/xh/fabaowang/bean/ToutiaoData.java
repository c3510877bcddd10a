/*
 * Article record; ToutiaoAdapter binds title, viceTitle, readTotal, createTime and image.
 */
package com.xh.fabaowang.bean;

public class ToutiaoData {

    public String viceTitle;
    public String readTotal;
    public String id;
    public String type;
    public String image;
    public String createTime;
    public String title;
    public String url;
}
