/*
 * Holds one list entry: an image resource id, a type number and a display name.
 */
package com.xh.fabaowang.ui.my;

public class FalvguwenData {
    public int imgid;
    public int type;
    public String name;

    public FalvguwenData(int imgid, int type, String name) {
        this.imgid = imgid;
        this.type = type;
        this.name = name;
    }
}
