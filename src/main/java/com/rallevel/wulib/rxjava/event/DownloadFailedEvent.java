/*
 * Carries a download failure message, which may be null, through RxBusUtils.
 */
package com.rallevel.wulib.rxjava.event;

/**
 * 安装包下载失败
 */
public class DownloadFailedEvent {

    private final String message;

    public DownloadFailedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
