/*
 * Payment parameters kept as Strings, with alipayInfo and extData as separate single-string
 * fields.
 */
package com.xh.fabaowang.bean;

public class PayData {

    public String nonceStr;
    public String timeStamp;
    public String prepayId;
    public String sign;
    public String appId;

    public String packageValue;
    public String partnerId;

    public String alipayInfo;

    public String extData;
}
