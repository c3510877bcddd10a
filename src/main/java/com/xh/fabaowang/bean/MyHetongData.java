/*
 * Same fields as HetongxiangqingData except isBuy, so the two types are not interchangeable.
 */
package com.xh.fabaowang.bean;

public class MyHetongData {

    public String image;
    public String industryTypeId;
    public String contractTypeName;
    public String downloadTotal;
    public String priceTotal;
    public String contractTypeId;
    public String keyword;
    public String industryTypeName;
    public String id;
    public String createTime;
}
