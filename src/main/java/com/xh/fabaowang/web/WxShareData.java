/*
 * Share payload that Gson fills from the page's JSON keys.
 */
package com.xh.fabaowang.web;

public class WxShareData {
    public String thumbUrl;
    public String url;
    public String title;
    public String description;
}
