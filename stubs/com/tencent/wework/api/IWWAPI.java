/*
 * Stand-in for the WeCom SDK's IWWAPI (com.tencent.wework.api, not served by any registry here):
 * the app's handle for talking to the WeCom app.
 */
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {

    /** Registers the URL scheme under which the WeCom app answers this app. */
    boolean registerApp(String schema);

    /** Hands the message to the WeCom app; false when it cannot be started. */
    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
