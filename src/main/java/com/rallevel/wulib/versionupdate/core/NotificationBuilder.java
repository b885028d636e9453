/*
 * Holds the small-icon resource id for the download notification, with chainable setters.
 */
package com.rallevel.wulib.versionupdate.core;

/**
 * 下载进度通知的设置
 */
public class NotificationBuilder {

    private int icon;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public int getIcon() {
        return icon;
    }
}
