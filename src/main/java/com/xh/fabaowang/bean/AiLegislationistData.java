/*
 * Paged result holding a total count and a list of entries with id, title, status and content.
 */
package com.xh.fabaowang.bean;

import java.util.List;

public class AiLegislationistData {

    public Integer total;
    public List<list> list;

    public class list {
        public Long id;
        public String title;
        public String status;
        public String content;
    }
}
