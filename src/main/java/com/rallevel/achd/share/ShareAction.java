/*
 * Sends share content through ShareSDK to WeChat friends, WeChat Moments, QQ and QZone, and
 * reports every outcome to the single PlatformActionListener given at construction. Each
 * bean-taking method first checks isShareImg. Image beans go to the matching image method, which
 * sends only the local image path as SHARE_IMAGE. Other beans send a title, text, image URL and
 * link as SHARE_WEBPAGE. Each call gets the platform object from ShareSDK and sets the listener on
 * it just before share.
 */
package com.rallevel.achd.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 分享动作
 */
public class ShareAction {

    /**
     * One listener receives callbacks for every platform and share type.
     */
    private PlatformActionListener listener;

    public ShareAction(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 微信朋友圈分享
     */
    public void shareWeChatMoments(ShareBean shareBean) {
        // The early return means no webpage params are built for image beans.
        if (shareBean.isShareImg()) {
            shareImageWeChatMoments(shareBean.getImagePath());
            return;
        }
        // For webpage shares the image comes from getImageUrl, a remote URL, while image shares
        // use getImagePath, a local file.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareBean.getTitle());
        shareParams.setText(shareBean.getContent());
        shareParams.setImageUrl(shareBean.getImageUrl());
        shareParams.setUrl(shareBean.getUrl());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);//网页分享
        Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        // The listener is set on the platform before share so the platform's callbacks reach it.
        weChatMoments.setPlatformActionListener(listener);
        weChatMoments.share(shareParams);
    }

    /**
     * 微信分享
     */
    public void shareWeChat(ShareBean shareBean) {
        if (shareBean.isShareImg()) {
            shareImageWeChat(shareBean.getImagePath());
            return;
        }
        //隐藏应用
        HashMap<String, Object> wechatHashMap = new HashMap<>();
        // The same BypassApproval setting is applied in shareImageWeChat, so both WeChat paths set
        // it through the static setPlatformDevInfo before getting the platform; the Moments
        // methods do not set it.
        wechatHashMap.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatHashMap);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareBean.getTitle());
        shareParams.setText(shareBean.getContent());
        shareParams.setImageUrl(shareBean.getImageUrl());
        shareParams.setUrl(shareBean.getUrl());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);//网页分享
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(listener);
        weChat.share(shareParams);
    }

    /**
     * QQ分享
     */
    public void shareQQ(ShareBean shareBean) {
        if (shareBean.isShareImg()) {
            shareImageQQ(shareBean.getImagePath());
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareBean.getTitle());
        shareParams.setText(shareBean.getContent());
        shareParams.setImageUrl(shareBean.getImageUrl());
        shareParams.setUrl(shareBean.getUrl());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);//网页分享
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        qq.share(shareParams);
    }

    /**
     * QQ空间分享
     */
    public void shareQZone(ShareBean shareBean) {
        if (shareBean.isShareImg()) {
            shareImageQZone(shareBean.getImagePath());
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareBean.getTitle());
        shareParams.setText(shareBean.getContent());
        shareParams.setImageUrl(shareBean.getImageUrl());
        shareParams.setUrl(shareBean.getUrl());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);//网页分享
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        qZone.setPlatformActionListener(listener);
        qZone.share(shareParams);
    }

    /**
     * 新浪微博分享
     */
    public void shareSinaWeibo(ShareBean shareBean) {
        // Only image beans take a branch here; other beans return without any share call.
        if (shareBean.isShareImg()) {
            shareImageSinaWeibo(shareBean.getImagePath());
        }
    }

    //*********************************** 图片类型第三方接口分享 **********************************************************************/

    /**
     * 分享图片微信朋友圈
     */
    public void shareImageWeChatMoments(String imagePath) {
        // Image shares carry only the image path and share type, with no title, text or link.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        shareParams.setShareType(Platform.SHARE_IMAGE);//图片分享
        Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        weChatMoments.setPlatformActionListener(listener);
        weChatMoments.share(shareParams);
    }

    /**
     * 分享图片微信
     */
    private void shareImageWeChat(String imagePath) {
        HashMap<String, Object> wechatHashMap = new HashMap<>();
        wechatHashMap.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatHashMap);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        shareParams.setShareType(Platform.SHARE_IMAGE);//图片分享
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(listener);
        weChat.share(shareParams);
    }

    /**
     * 分享图片QQ
     */
    public void shareImageQQ(String imagePath) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        shareParams.setShareType(Platform.SHARE_IMAGE);//图片分享
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        qq.share(shareParams);
    }

    /**
     * 分享图片QQ空间
     */
    public void shareImageQZone(String imagePath) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        shareParams.setShareType(Platform.SHARE_IMAGE);//图片分享
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        qZone.setPlatformActionListener(listener);
        qZone.share(shareParams);
    }

    public void shareImageSinaWeibo(String imagePath) {

    }
}
