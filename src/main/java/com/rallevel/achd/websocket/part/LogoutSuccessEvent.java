package com.rallevel.achd.websocket.part;

/**
 * 退出成功事件通知
 *
 */
public class LogoutSuccessEvent {

}
