/*
 * Id and name pair, set only through the constructor.
 */
package com.xh.fabaowang.bean;

public class HetongleixingData {
    public String name;
    public String id;

    public HetongleixingData(String id, String name) {
        this.id = id;
        this.name = name;
    }

}
