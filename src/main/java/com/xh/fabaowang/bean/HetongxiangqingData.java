/*
 * Detail record of one contract item: image, type ids and names, counts, keyword and time.
 */
package com.xh.fabaowang.bean;

public class HetongxiangqingData {

    public String image;
    public String industryTypeId;
    public String contractTypeName;
    public String downloadTotal;
    public String priceTotal;
    public String contractTypeId;
    public String keyword;
    public String industryTypeName;
    public String id;
    /**
     * isBuy is a String, so callers compare text, not a boolean.
     */
    public String isBuy;
    public String createTime;
}
