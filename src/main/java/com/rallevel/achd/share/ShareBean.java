/*
 * Holds one share request. All values are set once by the constructor and read through getters;
 * there are no setters.
 */
package com.rallevel.achd.share;

/**
 * What to share: a web page (title, content, url, imageUrl) or, with shareImg, the image at imagePath.
 */
public class ShareBean {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String imagePath;
    private boolean shareImg;

    /**
     * Values are stored as passed. WUShareModule hands in "" for missing strings, but other
     * callers may pass null, and the getters then return null.
     */
    public ShareBean(String title, String content, String url, String imageUrl, String imagePath,
                     boolean shareImg) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
        this.shareImg = shareImg;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isShareImg() {
        return shareImg;
    }
}
