/*
 * Stand-in for XXPermissions' Permission (com.hjq.permissions, served only on JitPack): names of the
 * dangerous permissions the app asks for, as android.Manifest.permission strings.
 */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;

    public static final String CAMERA = Manifest.permission.CAMERA;

    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }

    public static final class Group {

        /** Reading and writing shared storage. */
        public static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
