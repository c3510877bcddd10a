/*
 * Flat record of one listing: text, category and place names with codes, price range, status,
 * image, time, poster's nickname and mobile.
 */
package com.xh.fabaowang.bean;

public class DailiAnjianData {

    public String content;
    public String typeEntrustName;
    public String cityName;
    public String cityCode;
    public String provinceName;
    public String provinceCode;
    /**
     * The minimum and maximum prices are Strings, so any numeric use must parse them first.
     */
    public String entrustMinPrice;
    public String entrustMaxPrice;
    public String status;
    public String id;
    public String image;
    public String createTime;
    public String nickname;
    public String typeWritId;
    public String mobile;
}
