package com.rallevel.achd.websocket.part;

/**
 * 获取系统参数成功事件通知
 *
 */
public class GetSysConfigSuccessEvent {
}
