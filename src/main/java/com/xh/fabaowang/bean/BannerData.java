/*
 * Empty type with no fields; any instance carries no data.
 */
package com.xh.fabaowang.bean;

public class BannerData {
}
