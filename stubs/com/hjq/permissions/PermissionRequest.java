// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served here): asks the
// system for the permissions that are not granted yet, through the activity's result registry.
package com.hjq.permissions;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class PermissionRequest {
    private static final AtomicInteger KEYS = new AtomicInteger();

    private PermissionRequest() {
    }

    static void launch(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                       OnPermissionCallback callback) {
        List<String> missing = XXPermissions.getDenied(activity, permissions);
        if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
            report(activity, permissions, interceptor, callback);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = host.getActivityResultRegistry().register(
                "xxpermissions#" + KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    report(activity, permissions, interceptor, callback);
                });
        // Every missing permission goes to the system's runtime dialog here, special ones such as
        // WRITE_SETTINGS or REQUEST_INSTALL_PACKAGES too, though that dialog cannot grant them;
        // the library sends those to their settings pages instead.
        holder[0].launch(missing.toArray(new String[0]));
    }

    private static void report(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                               OnPermissionCallback callback) {
        List<String> denied = XXPermissions.getDenied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissionRequest(activity, permissions, denied, false, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }
}
