package com.rallevel.achd.react.web;

/**
 * The app version sent to a web page, as {"versionCode":"270"}.
 */
public class JSVersionBean {

    private String versionCode;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
