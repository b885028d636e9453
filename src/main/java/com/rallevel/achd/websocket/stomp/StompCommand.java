package com.rallevel.achd.websocket.stomp;

/**
 * 命令:
 *
 * <ul>
 * <li>CONNECT: 引导连接.</li>
 * <li>SEND: 发送缓存.</li>
 * <li>SUBSCRIBE: 订阅请求.</li>
 * <li>UNSUBSCRIBE: 取消订阅请求.</li>
 * </ul>
 *
 */
public class StompCommand {

    /**
     * 新的订阅请求
     */
    public static final String SUBSCRIBE = "SUBSCRIBE";

    /**
     * 取消订阅
     */
    public static final String UNSUBSCRIBE = "UNSUBSCRIBE";

    /**
     * 新的连接
     */
    public static final String CONNECT = "CONNECT";

    /**
     * 会话链接已经建立
     */
    public static final String CONNECTED = "CONNECTED";

    /**
     * 向服务端发消息
     */
    public static final String SEND = "SEND";

    /**
     * 接收到服务端的消息时的Stomp command返回
     */
    public static final String MESSAGE = "MESSAGE";

    /**
     * UNKNOWN is not in the list in the class comment. Like the other commands it is a plain
     * String, so match commands with equals(), not ==.
     */
    public static final String UNKNOWN = "UNKNOWN";

}
