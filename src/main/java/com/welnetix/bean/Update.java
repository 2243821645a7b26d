/*
 * Holds one newest-version record as four text fields with plain getters and setters and no
 * checking.
 */
package com.welnetix.bean;

/**
 * The newest version the backend offers. versionCode is an integer as
 * text, compared with the installed versionCode.
 */
public class Update {
    /**
     * Because this is a String, comparing versions needs parsing first. Compared as text, "10"
     * would sort before "9".
     */
    private String versionCode;

    private String versionName;

    private String downloadUrl;

    private String updateLog;

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getUpdateLog() {
        return this.updateLog;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateLog(final String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVersionCode(final String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }
}
