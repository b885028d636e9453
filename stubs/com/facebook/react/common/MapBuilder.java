/* Stand-in for React Native's MapBuilder: small map literals for view manager constants. */
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    public static <K, V> Map<K, V> of(K k1, V v1) {
        return MapBuilder.<K, V>builder().put(k1, v1).build();
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        return MapBuilder.<K, V>builder().put(k1, v1).put(k2, v2).put(k3, v3).put(k4, v4).put(k5, v5).put(k6, v6)
                .build();
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private final Map<K, V> mMap = new HashMap<>();

        public Builder<K, V> put(K key, V value) {
            mMap.put(key, value);
            return this;
        }

        /**
         * Hands out the builder's own map, so later puts still change it; React Native's builder
         * refuses puts after build.
         */
        public Map<K, V> build() {
            return mMap;
        }
    }
}
