/*
 * Carries the fields the server sends for a new version, with chainable setters. update reads
 * hasUpdate, versionName, updateContent, downloadUrl and force to decide whether to prompt and
 * what to show.
 */
package com.xh.fabaowang.xupdate.entity;

/**
 * A version the server offers, as the update prompt shows it.
 */
public class UpdateEntity {
    /**
     * When false, update shows only a toast and builds no dialog.
     */
    private boolean hasUpdate;
    private int versionCode;
    private String versionName;
    private String updateContent;
    private String downloadUrl;
    /**
     * When true, the update prompt is not cancelable.
     */
    private boolean force;
    private long size;
    /**
     * Starts as an empty DownLoadEntity, so getDownLoadEntity answers null only if null is set.
     */
    private DownLoadEntity downLoadEntity = new DownLoadEntity();

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public UpdateEntity setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateEntity setForce(boolean force) {
        this.force = force;
        return this;
    }

    public UpdateEntity setSize(long size) {
        this.size = size;
        return this;
    }

    public DownLoadEntity getDownLoadEntity() {
        return downLoadEntity;
    }

    public UpdateEntity setDownLoadEntity(DownLoadEntity downLoadEntity) {
        this.downLoadEntity = downLoadEntity;
        return this;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForce() {
        return force;
    }
}
