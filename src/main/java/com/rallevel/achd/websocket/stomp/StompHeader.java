/*
 * Holds the key and value of one STOMP header. Neither can change after construction.
 */
package com.rallevel.achd.websocket.stomp;

/**
 * One STOMP frame header (key:value).
 */
public class StompHeader {

    private final String mKey;
    private final String mValue;

    public StompHeader(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Gives the raw key:value pair with no escaping. StompMessage.compile reads the getters
        // and escapes the values itself.
        return mKey + ":" + mValue;
    }
}
