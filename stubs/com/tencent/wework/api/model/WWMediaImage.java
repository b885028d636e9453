/*
 * Stand-in for the WeCom SDK's WWMediaImage (com.tencent.wework.api.model, not served by any
 * registry here): an image to share to a WeCom session.
 */
package com.tencent.wework.api.model;

import android.os.Bundle;

public class WWMediaImage extends WWMediaMessage {

    public String fileName;
    public byte[] fileData;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("fileName", fileName);
        bundle.putByteArray("fileData", fileData);
    }
}
