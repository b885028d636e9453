/*
 * Stand-in for ShareSDK's WeChat WXMediaMessage (cn.sharesdk.wechat.utils, not served by any
 * registry here): a message WeChat hands to the app, as WechatHandlerActivity passes it on.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The content of a message; only WXAppExtendObject is modelled here. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
