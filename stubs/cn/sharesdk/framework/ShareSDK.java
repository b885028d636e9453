/*
 * Stand-in for ShareSDK's ShareSDK entry class (cn.sharesdk.framework, not served by any registry
 * here): hands out one Platform per name and keeps each platform's developer info.
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();

    private ShareSDK() {
    }

    /** The platform of that name (the same instance every time), or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = create(name);
            if (platform != null) {
                PLATFORMS.put(name, platform);
            }
        }
        return platform;
    }

    private static Platform create(String name) {
        switch (name) {
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            case QQ.NAME:
                return new QQ();
            case QZone.NAME:
                return new QZone();
            default:
                return null;
        }
    }

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        DEV_INFO.put(name, new HashMap<>(devInfo));
    }

    /** The developer info last set for that platform, or null. */
    public static synchronized HashMap<String, Object> getPlatformDevInfo(String name) {
        return DEV_INFO.get(name);
    }
}
