/* Stand-in for React Native's ReadableNativeArray, backed by a list. */
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Holds values in a Java list, and lacks React Native's getDouble, getArray, getType and isNull.
 */
public class ReadableNativeArray implements ReadableArray {
    protected final ArrayList<Object> mValues = new ArrayList<>();

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mValues.get(index);
    }

    @Override
    public int getInt(int index) {
        return ((Number) mValues.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            list.add(ReadableNativeMap.toJava(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
