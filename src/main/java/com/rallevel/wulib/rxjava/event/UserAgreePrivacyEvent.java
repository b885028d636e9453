package com.rallevel.wulib.rxjava.event;

/**
 * 用户同意了隐私协议
 */
public class UserAgreePrivacyEvent {
}
