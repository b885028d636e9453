/*
 * Registers this app's native modules and view managers with React Native. The framework calls
 * createNativeModules and createViewManagers with the bridge context, and each constructor that
 * takes a context receives that one. JavaScript reaches each module by the name its getName
 * returns, not by its position in the list.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.rallevel.achd.react.view.OptionsPickerViewManager;
import com.rallevel.achd.react.view.ZoomViewManager;
import com.rallevel.achd.react.web.WuWebViewManager;
import com.rallevel.achd.widget.tbs.TbsPreviewViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WUPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module is constructed afresh on each call. Constructors with side effects
        // therefore run again whenever modules are built, such as WUWebSocketModule overwriting
        // its static context and re-initialising its vibrator and music helpers.
        return Arrays.<NativeModule>asList(
                new WUShareModule(reactContext),
                new WULoadingModule(reactContext),
                new WUFileManagerModule(reactContext),
                new WUAppConfModule(reactContext),
                new ChangeEnvMudule(reactContext),
                new WUEnviConfigurationModule(reactContext),
                new WULocationModule(reactContext),
                new WUCommonModule(reactContext),
                new WUTimePickerModule(reactContext),
                new WUWebSocketModule(reactContext),
                new WULoginModule(reactContext),
                new WUPageModule(reactContext),
                new WUVersionModule(reactContext),
                new WUJumpModule(reactContext),
                new ContactModule(reactContext),
                new WUStatisticsModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Unlike the module list, this is a growable ArrayList. Only WuWebViewManager is handed
        // the context.
        List<ViewManager> list = new ArrayList<>();
        list.add(new ZoomViewManager());
        list.add(new WuWebViewManager(reactContext));
        list.add(new TbsPreviewViewManager());
        list.add(new OptionsPickerViewManager());
        return list;
    }
}
