/*
 * Event carrying the token from a successful login; the token is set only by the constructor.
 */
package com.rallevel.achd.websocket.part;

/**
 * 登录成功事件通知
 *
 */
public class LoginSuccessEvent {
    private String token;

    public LoginSuccessEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
