/*
 * Stores strings, ints and Serializable objects in one private SharedPreferences file. Objects are
 * written with ObjectOutputStream and saved as NO_WRAP Base64 text. getObject reverses that by
 * decoding and then deserializing. Every write uses apply, so reads in this process see new values
 * at once while the disk write finishes in the background.
 */
package com.rallevel.wulib.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 的读写；对象以 Java 序列化后的 Base64 文本保存
 */
public class BasePreference {

    private static final String PREFERENCE_NAME = "wulib_preference";

    private final SharedPreferences preferences;

    public BasePreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * 保存一个 Serializable 对象；null 清除该 key
     */
    public void setObject(String key, Object value) {
        // Storing null removes the key, so a later getObject returns null just as it does for a
        // key never set.
        if (value == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A value that is not Serializable makes writeObject throw NotSerializableException,
            // which is an IOException; it is rethrown unchecked so the caller notices.
            throw new IllegalArgumentException("not serializable: " + value.getClass().getName(), e);
        }
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    /**
     * 读出保存的对象；没有或无法读出时为 null
     */
    public Object getObject(String key) {
        String text = preferences.getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            // The caller must cast the result; a class missing or changed since the value was
            // saved leads to the null below.
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
