/* Stand-in for React Native's ReactApplication (React Native is not served here and its bridge needs native engines). */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
