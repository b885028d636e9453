package com.rallevel.achd.websocket.bean;

import java.io.Serializable;

/**
 * Customer info of a forced websocket tip; the code only holds it (WsWholeInstance).
 */
public class WsCusInfoBean implements Serializable {
}
