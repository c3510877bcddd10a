/*
 * Version record with name, code, download url, content, md5, size and an isCompel flag.
 */
package com.xh.fabaowang.bean;

public class AppVersionEntity {

    public Integer versionsCode;
    public String versionsName;
    public String url;
    public String content;
    public String md5;
    public Long size;
    public String isCompel;
}
