/*
 * Generic reply envelope with a code, a message and a typed payload.
 */
package com.rallevel.achd.net.mutual;

import com.rallevel.wulib.common.NoProGuard;

public class DataBean<T> implements NoProGuard {
    public String code;
    public String message;
    public T data;

    @Override
    public String toString() {
        // The message field is printed under the label desc.
        return "DataBean{" +
                "code='" + code + '\'' +
                ", desc='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
