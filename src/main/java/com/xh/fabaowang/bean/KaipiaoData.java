/*
 * Two fields: a company name and a duty paragraph.
 */
package com.xh.fabaowang.bean;

public class KaipiaoData {

    public String dutyCompanyName;
    public String dutyParagraph;
}
