/*
 * Gathers shared string constants: short keys such as "base", "main" and "xk", names for a bundle
 * file, its zip and its folder, seven user-facing texts that say when each permission will be
 * used, and a Content-Type value for UTF-8 JSON. Because these are compile-time constants, their
 * values are copied into every class that uses them, so a change only takes effect once those
 * classes are rebuilt.
 */
package com.rallevel.wulib.common;

/**
 * 应用的常量
 */

public class Constant {

    public final static String BASE = "base";
    public final static String MAIN = "main";

    public final static String XK = "xk";
    public final static String PANKE = "panke";
    public final static String HOUSE = "house";
    public final static String LG = "lg";
    public final static String COUNSELOR = "counselor";
    public final static String MESSAGE = "message";

    public final static String PANKE_MENU = "pankeMenu";
    public final static String LG_MENU = "lgMenu";
    /**
     * 通用 页面
     */
    public final static String RECEPTION_HISTORY = "receptionHistory"; // 接待记录

    /**
     * These hold bare names with no path separators in them.
     */
    public final static String RN_ASSETS = "assets";
    public final static String RN_BUNDLE = "index.android.bundle";
    public final static String RN_BUNDLE_ZIP = "bundle.zip";
    public static final String RN_BUNDLE_DIR = "bundle";
    // 短信权限
    public static final String SMS_MESSAGE = "将在您发送短信时使用发送短信权限，以方便您快速给客户发送信息";
    // 电话状态权限
    public static final String PHONE_MESSAGE = "将在您联系客户时使用您的手机状态权限，以判断您是否安装有sim卡";
    // 打电话的权限
    public static final String CALL_MESSAGE = "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
    // 联系人的权限
    public static final String CONTACT_MESSAGE = "将在您编辑客户时使用您的联系人权限，以方便您快速添加姓名和联系电话";
    // 定位的权限
    public static final String LOCATION_MESSAGE = "将在您进行签到时使用您的定位权限，以记录您的到场状态";
    // 相机的权限
    public static final String CAMERA_MESSAGE = "将在您使用扫码功能时使用您的相机权限";
    // 存储空间的权限
    public static final String STORAGE_MESSAGE = "将在您下载更新安装包和上传图片获取本地相册资源时使用您的存储权限";
    // http协议类型
    public static final String HTTP_POST_TYPE = "application/json; charset=utf-8";


}
