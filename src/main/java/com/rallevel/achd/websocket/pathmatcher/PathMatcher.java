package com.rallevel.achd.websocket.pathmatcher;

import com.rallevel.achd.websocket.stomp.StompMessage;

/**
 * 消息匹配接口
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public interface PathMatcher {

    /**
     * 当消息的 destination header 符合给定的格式
     * 才返回 true
     */
    boolean matches(String destinationPattern, StompMessage stompMessage);
}
