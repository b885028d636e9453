/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, served only on JitPack):
 * the result of a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the permissions that are granted
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions that are denied
     * @param never       true when the user chose not to be asked again for one of them
     */
    void onDenied(List<String> permissions, boolean never);
}
