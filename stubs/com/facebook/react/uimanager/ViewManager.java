/*
 * Stand-in for React Native's ViewManager: creates a native view for a JS component, sets its @ReactProp props
 * (updateProperties, as the UI manager does for JS) and receives its commands.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * Sets props only; React Native's version then calls onAfterUpdateTransaction, which this stub
     * lacks.
     */
    public void updateProperties(T view, ReadableMap props) {
        Map<String, Object> values = props.toHashMap();
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[1];
            Object value = values.get(prop.name());
            if (type == ReadableArray.class) {
                value = props.getArray(prop.name());
            } else if (type == ReadableMap.class) {
                value = props.getMap(prop.name());
            } else if (type == int.class) {
                value = props.getInt(prop.name());
            } else if (type == float.class) {
                value = (float) props.getDouble(prop.name());
            }
            try {
                method.invoke(this, view, value);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Error setting prop " + prop.name(), e);
            }
        }
    }

    public void onDropViewInstance(T view) {
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}
