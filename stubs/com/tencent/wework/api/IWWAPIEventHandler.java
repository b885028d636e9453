/*
 * Stand-in for the WeCom SDK's IWWAPIEventHandler (com.tencent.wework.api, not served by any
 * registry here): receives the WeCom app's answer to a message.
 */
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {

    void handleResp(BaseMessage resp);
}
