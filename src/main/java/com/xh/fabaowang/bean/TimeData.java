/*
 * Option with display text and a min and max seniority bound.
 */
package com.xh.fabaowang.bean;

public class TimeData {

    public String minSeniority;
    public String text;
    public String maxSeniority;
}
