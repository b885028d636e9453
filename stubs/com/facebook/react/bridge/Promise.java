/* Stand-in for React Native's Promise: how a native method answers JS; a caller playing JS implements it. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String message);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);
}
