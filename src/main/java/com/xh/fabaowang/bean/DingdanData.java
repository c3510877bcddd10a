/*
 * Order row: goods name, amount, order number, id, status, and payment type, type text and time.
 */
package com.xh.fabaowang.bean;

public class DingdanData {

    public String goodsName;
    public String money;
    public String orderSn;
    public String id;
    public String payType;
    public String status;
    public String payTypeText;
    public String payTime;
}
