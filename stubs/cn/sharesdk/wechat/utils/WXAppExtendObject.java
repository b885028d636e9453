/*
 * Stand-in for ShareSDK's WeChat WXAppExtendObject (cn.sharesdk.wechat.utils, not served by any
 * registry here): app-defined content of a message, e.g. extInfo the app put in a share.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
    public String filePath;
    public byte[] fileData;
}
