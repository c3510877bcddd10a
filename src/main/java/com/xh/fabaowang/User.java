/*
 * Holds the signed-in user's profile, auth token, certification location and RongCloud token;
 * MainActivity reads userId, nickname and avatar directly from it for IM.
 */
package com.xh.fabaowang;

public class User {

    public String token;
    public String userId;
    public String userType;
    public String vipType;
    public String nickname;
    public String avatar;
    public String sex;
    public String mobile;
    public String email;

    public String autherizedStatus;//认证状态
    public String provinceCode;//认证的省份编码
    public String provinceName;//认证的省份名称
    public String cityCode;//认证的城市编码
    public String cityName;//认证的城市名称
    public String address;//认证律师的地址

    public String imToken;//融云token

}
