/*
 * Serializable order summary: goods, pay type, order number, buy type and money.
 */
package com.xh.fabaowang.bean;

import java.io.Serializable;

public class OrderSnData implements Serializable {

    public String goodsName;
    public String payType;
    public String orderSn;
    public String buyType;
    public String money;
}
