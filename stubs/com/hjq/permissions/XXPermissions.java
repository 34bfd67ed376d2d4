// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served here): the calls the
// app makes, checking permissions on the platform and requesting the missing ones.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static IPermissionInterceptor globalInterceptor;
    private static boolean checkMode;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** Debug builds check the requests more strictly. */
    public static void setCheckMode(boolean enabled) {
        checkMode = enabled;
    }

    public static void setInterceptor(IPermissionInterceptor interceptor) {
        globalInterceptor = interceptor;
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (checkMode && permissions.isEmpty()) {
            throw new IllegalArgumentException("The requested permission cannot be empty");
        }
        IPermissionInterceptor chosen = interceptor != null ? interceptor
                : globalInterceptor != null ? globalInterceptor : new IPermissionInterceptor() { };
        Activity activity = findActivity(context);
        if (activity == null) {
            List<String> denied = getDenied(context, permissions);
            if (callback == null) return;
            if (denied.isEmpty()) {
                callback.onGranted(new ArrayList<>(permissions), true);
            } else {
                // doNotAskAgain is always false in this stub, while the library sets it when a
                // permission has been denied for good.
                callback.onDenied(denied, false);
            }
            return;
        }
        chosen.launchPermissionRequest(activity, new ArrayList<>(permissions), callback);
    }

    public static boolean isGranted(Context context, String... names) {
        return getDenied(context, Arrays.asList(names)).isEmpty();
    }

    /** Opens the app's settings page, where the user grants what was denied. */
    public static void startPermissionActivity(Context context, String... names) {
        // The names are ignored here: this stub always opens the app's details page, while the
        // library picks a page per permission, such as the modify-system-settings page for
        // WRITE_SETTINGS.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static List<String> getDenied(Context context, List<String> names) {
        List<String> denied = new ArrayList<>();
        for (String name : names) {
            if (!granted(context, name)) denied.add(name);
        }
        return denied;
    }

    private static boolean granted(Context context, String name) {
        switch (name) {
            case Manifest.permission.WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || context.getPackageManager().canRequestPackageInstalls();
            case "com.android.permission.GET_INSTALLED_APPS":
                // A vendor permission: where the system does not define it, the list is readable.
                try {
                    context.getPackageManager().getPermissionInfo(name, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return true;
                }
                break;
            default:
                break;
        }
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
