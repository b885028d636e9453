/*
 * Stand-in for the WeCom SDK's WWSimpleRespMessage (com.tencent.wework.api.model, not served by
 * any registry here): the WeCom app's plain answer to a shared message.
 */
package com.tencent.wework.api.model;

public class WWSimpleRespMessage extends BaseMessage {
}
