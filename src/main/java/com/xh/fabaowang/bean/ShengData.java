/*
 * Area record whose children list holds more ShengData, so the tree can be any depth.
 */
package com.xh.fabaowang.bean;

import java.util.List;

public class ShengData {

    public String pinyin;
    public String id;
    public String parentId;
    public String areaName;
    public String areaCode;
    public String areaLevel;
    public String letter;
    /**
     * May be null at a leaf; callers must check before iterating.
     */
    public List<ShengData> children;
}
