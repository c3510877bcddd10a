/*
 * Holds a checksum, a byte size and a notification flag for a download; each setter returns the
 * entity so the calls can be chained.
 */
package com.xh.fabaowang.xupdate.entity;

/**
 * How the new version's file is fetched and checked.
 */
public class DownLoadEntity {
    private String md5;
    private long size;
    private boolean showNotification;

    public DownLoadEntity setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public DownLoadEntity setSize(long size) {
        this.size = size;
        return this;
    }

    public DownLoadEntity setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }
}
