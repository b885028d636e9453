/*
 * Stand-in for XXPermissions' PermissionFragment (com.hjq.permissions, served only on JitPack): a
 * headless fragment that asks the system for permissions on behalf of any activity, reports the
 * user's answer to an OnPermissionCallback and then removes itself.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionFragment extends Fragment {

    /** Tag under which the fragment sits in the activity's FragmentManager while it waits. */
    public static final String TAG = "XXPermissions";

    /** Request code of every permission request made by this fragment. */
    public static final int REQUEST_CODE = 1025;

    private List<String> permissions;
    private OnPermissionCallback callback;

    /**
     * Asks the system for the permissions through the activity. Runs on the activity's UI thread.
     */
    public static void launch(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        activity.runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // No runtime requests before Android 6: the install-time state is the answer.
                report(activity, permissions, new String[0], new int[0], callback);
                return;
            }
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = new ArrayList<>(permissions);
            fragment.callback = callback;
            FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // Re-created by the system after the process died: the caller is gone, so drop out.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // Kept across configuration changes so the answer still finds the callback.
        setRetainInstance(true);
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        report(activity, this.permissions, permissions, grantResults, callback);
    }

    /**
     * Splits the requested permissions into granted and denied (a permission missing from the
     * answer, e.g. a cancelled dialog, counts by its current state) and tells the callback.
     */
    private static void report(Activity activity, List<String> requested, String[] answered, int[] results,
                               OnPermissionCallback callback) {
        List<String> answeredList = Arrays.asList(answered);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : requested) {
            int index = answeredList.indexOf(permission);
            int result = index >= 0 && index < results.length ? results[index]
                    : ContextCompat.checkSelfPermission(activity, permission);
            if (result == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean never = false;
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = true;
                break;
            }
        }
        callback.onDenied(denied, never);
    }
}
