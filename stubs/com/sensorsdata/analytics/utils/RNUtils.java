/* Stand-in for the Sensors Analytics React Native plugin's RNUtils (the plugin is not served here). */
package com.sensorsdata.analytics.utils;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;

public class RNUtils {

    /** The JS map as a JSONObject (nested maps and arrays included), or null for no map. */
    public static JSONObject convertToJSONObject(ReadableMap readableMap) {
        return readableMap == null ? null : new JSONObject(readableMap.toHashMap());
    }
}
