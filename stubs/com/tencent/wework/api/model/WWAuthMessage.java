/*
 * Stand-in for the WeCom SDK's WWAuthMessage (com.tencent.wework.api.model, not served by any
 * registry here): an authorisation exchange; Resp is the WeCom app's answer.
 */
package com.tencent.wework.api.model;

public class WWAuthMessage extends BaseMessage {

    public static class Resp extends BaseMessage {
    }
}
