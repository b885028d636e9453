/* Stand-in for React Native's NativeModule: a native object JS finds by its name. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
