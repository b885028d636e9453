/*
 * Decodes Base64 text with the DEFAULT flags, so line breaks in the input are accepted.
 */
package com.rallevel.wulib.utils;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
