/*
 * One entry in a multi-type list: a text, two lists of ContentData and an itemType. The itemType
 * selects the row layout in the adapter library.
 */
package com.xh.fabaowang.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AiData implements MultiItemEntity {

    public final static int CONTENT = 1;
    public final static int MY_CONTENT = 2;
    public final static int NO_CONTENT = 3;

    public String content;
    public List<ContentData> list;
    public List<ContentData> showList;


    /**
     * Left at 0, getItemType reports 3 (NO_CONTENT), so an unset entry uses the no-content layout.
     */
    public int itemType;

    @Override
    public int getItemType() {
        // unknown types fall back to NO_CONTENT
        return itemType == CONTENT || itemType == NO_CONTENT||itemType==MY_CONTENT ? itemType : NO_CONTENT;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing AiData.
     */
    public class ContentData {
        public String id;
        public String name;
        public String url;
        public String content;
    }
}
