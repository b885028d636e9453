/*
 * Stand-in for the WeCom SDK's BaseMessage (com.tencent.wework.api.model, not served by any
 * registry here): a message exchanged with the WeCom app.
 */
package com.tencent.wework.api.model;

import android.os.Bundle;

public abstract class BaseMessage {

    /** Writes the message's fields into the bundle handed to the WeCom app. */
    public void toBundle(Bundle bundle) {
    }
}
