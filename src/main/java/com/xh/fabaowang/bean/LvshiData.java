/*
 * Profile record: identity, avatar, sex, province and city with codes, seniority, introduction,
 * strengths and serve total.
 */
package com.xh.fabaowang.bean;

import java.io.Serializable;
import java.util.List;

public class LvshiData implements Serializable {

    public String userId;
    public String nickname;
    public String avatar;
    public String sex;
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String seniority;
    public String introduction;
    public String strengths;
    public String serveTotal;


    /**
     * Kept next to the raw strengths String; nothing in this class fills one from the other.
     */
    public List<String> strengthsList;

}
