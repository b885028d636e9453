/*
 * Stand-in for XXPermissions' IPermissionInterceptor (com.hjq.permissions, served only on JitPack):
 * a hook that runs before the system request, e.g. to explain why the permission is needed.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    /**
     * Called when some requested permission is not granted yet. The default asks the system at once.
     */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions,
                                         OnPermissionCallback callback) {
        PermissionFragment.launch(activity, allPermissions, callback);
    }
}
