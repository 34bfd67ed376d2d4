// Stand-in for the QQ Open SDK's Tencent (com.tencent.tauth:qqopensdk, not served). QQ itself is
// not on this device, so login authorises at once as the one QQ account of this install: a stable
// openid kept in the app's preferences and a fresh access token, delivered to the listener on the
// main thread as the SDK delivers it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final long EXPIRES_IN = 7776000L;

    private final String appId;
    private final SharedPreferences prefs;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.prefs = context.getSharedPreferences("tencent_stub_" + appId, Context.MODE_PRIVATE);
    }

    /**
     * The flag is ignored in this stub, so every call works without it. The QQ SDK refuses to act
     * until permission has been granted through this call.
     */
    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || appId.isEmpty()) return null;
        return new Tencent(appId, context.getApplicationContext());
    }

    /** Results are handed to the listener directly, so there is never one pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // The SDK returns true when the request code belongs to its login and it has passed the
        // result on. Here login already calls the listener directly, so a QQ result never reaches
        // the caller's activity-result handling.
        return false;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isSessionValid() {
        return getAccessToken() != null && System.currentTimeMillis() < prefs.getLong("expires_at", 0L);
    }

    public String getOpenId() {
        return prefs.getString("openid", null);
    }

    public String getAccessToken() {
        return prefs.getString("access_token", null);
    }

    /** Seconds the access token stays valid from now. */
    public long getExpiresIn() {
        return Math.max(0L, (prefs.getLong("expires_at", 0L) - System.currentTimeMillis()) / 1000L);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String openId = prefs.getString("install_openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("install_openid", openId).commit();
        }
        final String accessToken = UUID.randomUUID().toString().replace("-", "");
        prefs.edit()
                .putString("openid", openId)
                .putString("access_token", accessToken)
                .putLong("expires_at", System.currentTimeMillis() + EXPIRES_IN * 1000L)
                .commit();
        final String finalOpenId = openId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("openid", finalOpenId);
                    json.put("access_token", accessToken);
                    json.put("expires_in", String.valueOf(EXPIRES_IN));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                    return;
                }
                listener.onComplete(json);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        prefs.edit().remove("openid").remove("access_token").remove("expires_at").commit();
    }
}
