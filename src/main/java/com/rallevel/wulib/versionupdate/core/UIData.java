/*
 * Chainable holder for the text and download URL given to APKDownloadBuilder.
 */
package com.rallevel.wulib.versionupdate.core;

/**
 * 更新弹框的内容：版本、更新说明与安装包的下载地址
 */
public class UIData {

    private String downloadUrl;
    private String content;
    private String version;

    /**
     * Starts a chain such as UIData.create().setVersion(v).setContent(c).setDownloadUrl(u); a
     * field never set stays null.
     */
    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public UIData setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }
}
