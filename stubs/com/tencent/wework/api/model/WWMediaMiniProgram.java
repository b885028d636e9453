/*
 * Stand-in for the WeCom SDK's WWMediaMiniProgram (com.tencent.wework.api.model, not served by any
 * registry here): a mini-program card to share to a WeCom session.
 */
package com.tencent.wework.api.model;

import android.os.Bundle;

public class WWMediaMiniProgram extends BaseMessage {

    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
    public String schema;
    public String username;
    public String description;
    public String path;
    public int miniProgramType;
    public byte[] hdImageData;
    public String title;
    public String webpageUrl;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("appPkg", appPkg);
        bundle.putString("appName", appName);
        bundle.putString("appId", appId);
        bundle.putString("agentId", agentId);
        bundle.putString("schema", schema);
        bundle.putString("username", username);
        bundle.putString("description", description);
        bundle.putString("path", path);
        bundle.putInt("miniProgramType", miniProgramType);
        bundle.putByteArray("hdImageData", hdImageData);
        bundle.putString("title", title);
        bundle.putString("webpageUrl", webpageUrl);
    }
}
