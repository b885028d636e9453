/*
 * Stand-in for the WeCom SDK's WWAPIFactory (com.tencent.wework.api, not served by any registry
 * here). The returned IWWAPI hands a message to the WeCom app by starting its launch activity
 * with the registered scheme (extra EXTRA_SCHEMA), the message's class name (EXTRA_MESSAGE_TYPE)
 * and the message's fields as extras. Answers would come back through the scheme, which no
 * caller listens on, so the event handler is not called.
 */
package com.tencent.wework.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.wework.api.model.BaseMessage;

public final class WWAPIFactory {

    /** Package of the WeCom app. */
    public static final String WEWORK_PACKAGE = "com.tencent.wework";
    public static final String EXTRA_SCHEMA = "wwapi_schema";
    public static final String EXTRA_MESSAGE_TYPE = "wwapi_message_type";

    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {

            private String schema;

            @Override
            public boolean registerApp(String schema) {
                this.schema = schema;
                return true;
            }

            @Override
            public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(WEWORK_PACKAGE);
                if (intent == null) {
                    return false;
                }
                Bundle extras = new Bundle();
                message.toBundle(extras);
                intent.putExtras(extras);
                intent.putExtra(EXTRA_SCHEMA, schema);
                intent.putExtra(EXTRA_MESSAGE_TYPE, message.getClass().getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
