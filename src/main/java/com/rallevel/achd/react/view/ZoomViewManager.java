/*
 * Registers ZoomView with React Native under the name "ZoomView" and forwards its "url" prop
 * straight to the view.
 */
package com.rallevel.achd.react.view;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.rallevel.achd.widget.ZoomView;

public class ZoomViewManager extends SimpleViewManager<ZoomView> {

    @Override
    protected ZoomView createViewInstance(ThemedReactContext reactContext) {
        return new ZoomView(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(ZoomView view, String url) {
        // React Native calls this each time JS sets or changes "url", and passes null when the
        // prop is removed.
        view.setUrl(url);
    }

    @Override
    public String getName() {
        return "ZoomView";
    }
}
