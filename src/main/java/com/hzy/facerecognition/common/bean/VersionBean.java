/*
 * Holds APK update details: upload time, download address, forced flag, version code, remark and
 * file size. Each getter and setter pair uses a snake_case or different name from the field it
 * wraps, so code calling getVersion reads versionCode and getUpload_description reads remark.
 */
package com.hzy.facerecognition.common.bean;

import java.io.Serializable;

/**
 * 功能描述：APK更新
 */
public class VersionBean implements Serializable {
    private String createTime;
    private String downloadUrl;
    /**
     * Defaults to false, so an update is optional unless this is set.
     */
    private boolean forced_flag;
    /**
     * Kept as a String, so comparing versions needs parsing by the caller.
     */
    private String versionCode;
    //更新说明
    private String remark;
    private String fileSize;

    /**
     * Reads and writes createTime despite the upload_time name.
     */
    public String getUpload_time() {
        return createTime;
    }

    public void setUpload_time(String upload_time) {
        this.createTime = upload_time;
    }

    /**
     * Reads and writes downloadUrl.
     */
    public String getDownload_url() {
        return downloadUrl;
    }

    public void setDownload_url(String download_url) {
        this.downloadUrl = download_url;
    }

    public boolean isForced_flag() {
        return forced_flag;
    }

    public void setForced_flag(boolean forced_flag) {
        this.forced_flag = forced_flag;
    }

    public String getVersion() {
        return versionCode;
    }

    public void setVersion(String version) {
        this.versionCode = version;
    }

    public String getUpload_description() {
        return remark;
    }

    public void setUpload_description(String upload_description) {
        this.remark = upload_description;
    }

    /**
     * Reads and writes fileSize, which is held as text rather than a number.
     */
    public String getFile_size() {
        return fileSize;
    }

    public void setFile_size(String file_size) {
        this.fileSize = file_size;
    }
}
