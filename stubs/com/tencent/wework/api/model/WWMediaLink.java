/*
 * Stand-in for the WeCom SDK's WWMediaLink (com.tencent.wework.api.model, not served by any
 * registry here): a link card to share to a WeCom session.
 */
package com.tencent.wework.api.model;

import android.os.Bundle;

public class WWMediaLink extends BaseMessage {

    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("thumbUrl", thumbUrl);
        bundle.putString("webpageUrl", webpageUrl);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("appPkg", appPkg);
        bundle.putString("appName", appName);
        bundle.putString("appId", appId);
        bundle.putString("agentId", agentId);
    }
}
