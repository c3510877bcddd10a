/*
 * Question record; ZixunAdapter reads content, createTime and image (null hides the picture).
 */
package com.xh.fabaowang.bean;

public class FawuzixunData {

    public String audioRes;
    public String content;
    public String sNickname;
    public String createTime;
    public String id;
    public String sAvatar;
    public String sUserId;
    public String image;
    public String status;
}
