/*
 * Stand-in for the WeCom SDK's WWMediaImage (com.tencent.wework.api.model, not served by any
 * registry here): an image to share to a WeCom session.
 */
package com.tencent.wework.api.model;

import android.os.Bundle;

public class WWMediaImage extends BaseMessage {

    public String fileName;
    public byte[] fileData;
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("fileName", fileName);
        bundle.putByteArray("fileData", fileData);
        bundle.putString("appPkg", appPkg);
        bundle.putString("appName", appName);
        bundle.putString("appId", appId);
        bundle.putString("agentId", agentId);
    }
}
