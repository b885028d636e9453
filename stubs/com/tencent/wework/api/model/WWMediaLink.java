/*
 * Stand-in for the WeCom SDK's WWMediaLink (com.tencent.wework.api.model, not served by any
 * registry here): a link card to share to a WeCom session.
 */
package com.tencent.wework.api.model;

import android.os.Bundle;

public class WWMediaLink extends WWMediaMessage {

    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("thumbUrl", thumbUrl);
        bundle.putString("webpageUrl", webpageUrl);
        bundle.putString("title", title);
        bundle.putString("description", description);
    }
}
