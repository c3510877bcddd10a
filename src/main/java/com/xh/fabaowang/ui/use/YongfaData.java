package com.xh.fabaowang.ui.use;

/**
 * A plain holder that the constructor fills with an int imgid, an int type and a name.
 */
public class YongfaData {
    public int imgid;
    public int type;
    public String name;

    public YongfaData(int imgid, int type, String name) {
        this.imgid = imgid;
        this.type = type;
        this.name = name;
    }


}
