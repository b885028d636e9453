/*
 * Process-wide mutable state held in two public static fields, which any code can read or change.
 */
package com.rallevel.achd.websocket.part;

import com.rallevel.achd.websocket.bean.WsCusInfoBean;

/**
 * WS 队列单例|更新信息
 *
 */
public class WsWholeInstance {

    public static WsCusInfoBean wsCusInfoBean = null;

    public static boolean screenOffHadForceTip = false;

}
