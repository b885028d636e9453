/*
 * Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils, not served by any
 * registry here): the activity WeChat starts in the app. It reads WeChat's intent in the WeChat
 * OpenSDK bundle format (command type in "_wxapi_command_type"), passes a request's message on to
 * onGetMessageFromWXReq / onShowMessageFromWXReq and a response to onResp, then finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {

    /** Bundle key under which the WeChat OpenSDK writes the command type of a request or response. */
    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            handle(extras);
        }
        finish();
    }

    private void handle(Bundle extras) {
        switch (extras.getInt(KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_UNKNOWN)) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                // WeChat asks the app for a message; the request itself carries none.
                onGetMessageFromWXReq(new WXMediaMessage());
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                onShowMessageFromWXReq(convert(new ShowMessageFromWX.Req(extras).message));
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                onResp(new SendMessageToWX.Resp(extras));
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                onResp(new WXLaunchMiniProgram.Resp(extras));
                break;
            default:
                break;
        }
    }

    /** Copies an OpenSDK message into this package's form; app-extend content keeps its fields. */
    private static WXMediaMessage convert(com.tencent.mm.opensdk.modelmsg.WXMediaMessage source) {
        if (source == null) {
            return null;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.title = source.title;
        message.description = source.description;
        message.thumbData = source.thumbData;
        if (source.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            com.tencent.mm.opensdk.modelmsg.WXAppExtendObject sourceObject =
                    (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) source.mediaObject;
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = sourceObject.extInfo;
            object.filePath = sourceObject.filePath;
            object.fileData = sourceObject.fileData;
            message.mediaObject = object;
        }
        return message;
    }

    /** WeChat asks the app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message of this app (e.g. the user opened a shared card). */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat answers a request this app sent (a share, a mini-program launch). */
    public void onResp(BaseResp resp) {
    }
}
