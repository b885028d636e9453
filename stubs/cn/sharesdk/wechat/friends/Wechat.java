/*
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends, not served by any registry
 * here): the WeChat chat (friends) share target.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
