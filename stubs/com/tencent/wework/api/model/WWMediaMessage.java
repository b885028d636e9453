/*
 * Stand-in for the WeCom SDK's WWMediaMessage (com.tencent.wework.api.model, not served by any
 * registry here): a shared item, with the sending app and the WeCom agent it goes through.
 */
package com.tencent.wework.api.model;

import android.os.Bundle;

public abstract class WWMediaMessage extends BaseMessage {

    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("appPkg", appPkg);
        bundle.putString("appName", appName);
        bundle.putString("appId", appId);
        bundle.putString("agentId", agentId);
    }
}
