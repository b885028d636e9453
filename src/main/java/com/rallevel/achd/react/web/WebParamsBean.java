/*
 * Holds the page, sharing and account parameters for opening a web page. Four constructors set
 * successively larger groups of fields and leave the rest at null or false. No setters exist, so
 * values are fixed once the bean is built. RNWebView.load reads the URL and logs toString.
 */
package com.rallevel.achd.react.web;

public class WebParamsBean {


    /**
     * The only field RNWebView.load reads; its host becomes the cookie domain.
     */
    private String loadurl;
    private String loadTitle;
    private String loadContent;
    private String loadImagurl;
    private String shareUrl;
    private String shareTitle;
    private String shareArticleId;
    private String cmsContentId;
    /**
     * false unless the 9- or 12-argument constructor sets it.
     */
    private boolean loadSharetag;

    /**
     * agentId, corpId and schema are set only by the 12-argument constructor and stay null
     * otherwise.
     */
    private String agentId;//代理人ID
    private String corpId;//公司Id
    private String schema;

    /**
     * Only the URL is set; every other field is null and loadSharetag is false.
     */
    public WebParamsBean(String loadurl) {
        this.loadurl = loadurl;
    }

    /**
     * Sets every field; each other constructor sets a subset of these.
     */
    public WebParamsBean(String loadurl, String loadTitle, String loadContent, String loadImagurl, String shareUrl, String shareTitle, String shareArticleId, String cmsContentId, boolean loadSharetag, String agentId, String corpId, String schema) {
        this.loadurl = loadurl;
        this.loadTitle = loadTitle;
        this.loadContent = loadContent;
        this.loadImagurl = loadImagurl;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareArticleId = shareArticleId;
        this.cmsContentId = cmsContentId;
        this.loadSharetag = loadSharetag;

        this.agentId = agentId;
        this.corpId = corpId;
        this.schema = schema;
    }

    /**
     * Sets everything except agentId, corpId and schema.
     */
    public WebParamsBean(String loadurl, String loadTitle, String loadContent, String loadImagurl, String shareUrl, String shareTitle, String shareArticleId, String cmsContentId, boolean loadSharetag) {
        this.loadurl = loadurl;
        this.loadTitle = loadTitle;
        this.loadContent = loadContent;
        this.loadImagurl = loadImagurl;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareArticleId = shareArticleId;
        this.cmsContentId = cmsContentId;
        this.loadSharetag = loadSharetag;
    }

    /**
     * Besides the three id fields, this also leaves loadSharetag false.
     */
    public WebParamsBean(String loadurl, String loadTitle, String loadContent, String loadImagurl, String shareUrl, String shareTitle, String shareArticleId, String cmsContentId) {
        this.loadurl = loadurl;
        this.loadTitle = loadTitle;
        this.loadContent = loadContent;
        this.loadImagurl = loadImagurl;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareArticleId = shareArticleId;
        this.cmsContentId = cmsContentId;
    }

    public String getLoadurl() {
        return loadurl;
    }

    public String getLoadTitle() {
        return loadTitle;
    }

    public String getLoadImagurl() {
        return loadImagurl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareArticleId() {
        return shareArticleId;
    }

    public String getCmsContentId() {
        return cmsContentId;
    }

    public boolean isLoadSharetag() {
        return loadSharetag;
    }

    public String getLoadContent() {
        return loadContent;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getSchema() {
        return schema;
    }

    @Override
    public String toString() {
        // Every field is included, so all values reach the log when load logs the bean; null
        // fields print as null.
        return "WebParamsBean{" +
                "loadurl='" + loadurl + '\'' +
                ", loadTitle='" + loadTitle + '\'' +
                ", loadContent='" + loadContent + '\'' +
                ", loadImagurl='" + loadImagurl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareArticleId='" + shareArticleId + '\'' +
                ", cmsContentId='" + cmsContentId + '\'' +
                ", loadSharetag=" + loadSharetag +
                ", agentId='" + agentId + '\'' +
                ", corpId='" + corpId + '\'' +
                ", schema='" + schema + '\'' +
                '}';
    }
}
