/*
 * Request record shown by ShenheAdapter, which reads mobile, email and createTime.
 */
package com.xh.fabaowang.bean;

import java.io.Serializable;

/**
 * Serializable with only String fields, so a whole instance can go into an Intent extra or Bundle.
 */
public class DingzhiData implements Serializable {

    public String typeWritName;
    public String typeContractName;
    public String mobile;
    public String createTime;
    public String entrustMaxPrice;
    public String id;
    public String typeEntrustName;
    public String cityName;
    public String status;
    public String content;
    public String email;

    public String entrustName;
    public String entrustMinPrice;
    public String typeContractId;
}
