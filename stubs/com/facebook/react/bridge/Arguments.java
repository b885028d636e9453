/* Stand-in for React Native's Arguments: builds the maps and arrays passed between JS and native code. */
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** A JS object from Java values (nested maps and lists become JS objects and arrays). */
    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap map = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            map.mValues.put(entry.getKey(), toJs(entry.getValue()));
        }
        return map;
    }

    /** A JS array from Java values. */
    public static ReadableNativeArray makeNativeArray(List<?> objects) {
        ReadableNativeArray array = new ReadableNativeArray();
        for (Object value : objects) {
            array.mValues.add(toJs(value));
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    private static Object toJs(Object value) {
        if (value instanceof Map) return makeNativeMap((Map<String, Object>) value);
        if (value instanceof List) return makeNativeArray((List<?>) value);
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }
}
