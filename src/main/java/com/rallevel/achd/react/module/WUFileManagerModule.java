/*
 * Gives React Native JavaScript the local directory where office documents are kept, the same
 * directory downloadOffice writes into.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.files.DirType;
import com.rallevel.wulib.net.NetworkHelper;

public class WUFileManagerModule extends ReactContextBaseJavaModule {

    private NetworkHelper.NetworkInductor networkInductor;

    public WUFileManagerModule(ReactApplicationContext context) {
        super(context);
    }


    @ReactMethod
    public void getOfficePath(final Promise promise) {
        // A "/" is appended, so JavaScript can add a file name directly to build the path that
        // downloadOffice resolves with.
        promise.resolve(GlobeContext.getDirectoryPath(DirType.office) + "/");
    }

    @Override
    public String getName() {
        return "WUFileManagerModule";//这个是提供给js ctiveNativeModule(name) 获取到这个类
    }

}
