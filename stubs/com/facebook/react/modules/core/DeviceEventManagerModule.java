/* Stand-in for React Native's DeviceEventManagerModule: holds the JS module that receives native events. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
