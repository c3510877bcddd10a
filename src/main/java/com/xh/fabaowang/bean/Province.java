/*
 * Two-level area tree: each Province carries area fields, an opt flag and a list of Children with
 * the same fields.
 */
package com.xh.fabaowang.bean;

import java.util.List;

public class Province {

    public String id;
    public String parentId;
    public String areaLevel;
    public String areaCode;
    public String areaName;
    public String pinyin;
    public String letter;
    public boolean opt;
    public List<Children> children;


    /**
     * Has no children list, so the tree stops at this level; opt defaults to false until set.
     */
    public class Children {

        public String id;
        public String parentId;
        public String areaLevel;
        public String areaCode;
        public String areaName;
        public String pinyin;
        public String letter;
        public boolean opt;

    }
}
