/*
 * Stand-in for the WeCom SDK's WWMediaMiniProgram (com.tencent.wework.api.model, not served by any
 * registry here): a mini-program card to share to a WeCom session.
 */
package com.tencent.wework.api.model;

import android.os.Bundle;

public class WWMediaMiniProgram extends WWMediaMessage {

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
        super.toBundle(bundle);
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
