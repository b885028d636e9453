/*
 * Exposes login-related calls to JavaScript under the name returned by getName. Login and logout
 * are not handled here. They are posted as events on the shared RxBus, so subscribers elsewhere in
 * the app react to them. Password encryption is delegated to RSAEncrypt, and its result goes back
 * to JavaScript through a promise as a one-key map.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.achd.websocket.part.LoginSuccessEvent;
import com.rallevel.achd.websocket.part.LogoutSuccessEvent;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.rxjava.RxBusUtils;
import com.rallevel.wulib.utils.RSAEncrypt;

public class WULoginModule extends ReactContextBaseJavaModule {

    public WULoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void loginSuccess(String token) {
        Logger.d("------loginSuccess--------");
        // The token travels inside LoginSuccessEvent, and anything subscribed to that event type
        // on the default bus receives it.
        RxBusUtils.getDefault().post(new LoginSuccessEvent(token));
    }

    @ReactMethod
    public void logoutSuccess() {
        RxBusUtils.getDefault().post(new LogoutSuccessEvent());
    }

    @ReactMethod
    public void encryptByPublicKey(ReadableMap map, Promise promise) {
        String password = map.getString("password");
        String publicKey = map.getString("publicKey");
        // The promise is only ever resolved, never rejected. Whatever RSAEncrypt returns is
        // wrapped by toMap unchanged.
        promise.resolve(toMap(RSAEncrypt.encryptByPublicKey(password,publicKey)));
    }

    /**
     * Wraps the value under the key "password", the same key the caller used for the plaintext, so
     * JavaScript reads the result from the field it sent.
     */
    private WritableMap toMap(String pwd) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("password",pwd);
        return writableMap;
    }

    @Override
    public String getName() {
        return "WULoginModule";
    }
}
