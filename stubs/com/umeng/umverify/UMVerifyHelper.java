// Stand-in for U-Verify's UMVerifyHelper (com.umeng.umsdk:uverify, not served), the carrier
// one-click login. The carrier gateway can't be reached here, so this stand-in reads the device's
// SIM (TelephonyManager): with no ready SIM it fails as the SDK does (600007); otherwise the
// authorization page counts as shown (600001) and confirmed, and the token it delivers (600000)
// names the SIM's number, or this install's SIM id when the number can't be read. The backend
// exchanges that token for the user's session, as the carrier's gateway would for a real token.
// Results arrive on the main thread.
package com.umeng.umverify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class UMVerifyHelper {
    private final Context context;
    private final UMTokenResultListener tokenListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String authInfo;
    /**
     * This listener is stored but never called in this stub, so the codes 700000 and 700001 never
     * arrive. The SDK reports them as the user acts on its page.
     */
    private UMAuthUIControlClickListener uiClickListener;

    private UMVerifyHelper(Context context, UMTokenResultListener tokenListener) {
        this.context = context.getApplicationContext();
        this.tokenListener = tokenListener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(context, listener);
    }

    public void setAuthSDKInfo(String info) {
        authInfo = info;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    /**
     * The timeout is ignored and the result is posted at once. Only a ready SIM is checked,
     * whereas the SDK needs the carrier to answer over mobile data in time.
     */
    public void accelerateLoginPage(int timeout, final UMPreLoginResultListener listener) {
        final String vendor = vendor();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (vendor == null) listener.onTokenFailed(json("600007", "no SIM card", null, null), "no SIM card");
                else listener.onTokenSuccess(vendor);
            }
        });
    }

    /**
     * The context and timeout are ignored, and no page opens. The codes 600001 and 600000 arrive
     * back to back in one posted task, whereas the SDK waits for the user to confirm on its page.
     */
    public void getLoginToken(Context context, int timeout) {
        final String vendor = vendor();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (authInfo == null || authInfo.isEmpty()) {
                    tokenListener.onTokenFailed(json("600017", "auth info not set", null, null));
                } else if (vendor == null) {
                    tokenListener.onTokenFailed(json("600007", "no SIM card", null, null));
                } else {
                    tokenListener.onTokenSuccess(json("600001", "page shown", null, null));
                    tokenListener.onTokenSuccess(json("600000", "ok", "sim:" + simNumber(), vendor));
                }
            }
        });
    }

    /**
     * This is empty because this stub never shows a page; the SDK closes its authorization page
     * with this call.
     */
    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
        uiClickListener = null;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM's carrier name, or null when no SIM is ready. */
    private String vendor() {
        TelephonyManager tm = telephony();
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) return null;
        String name = tm.getSimOperatorName();
        return name == null || name.isEmpty() ? "CMCC" : name;
    }

    private String simNumber() {
        try {
            String number = telephony().getLine1Number();
            if (number != null && !number.isEmpty()) return number;
        } catch (SecurityException ignored) {
        }
        SharedPreferences prefs = context.getSharedPreferences("umverify_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("sim_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("sim_id", id).commit();
        }
        return id;
    }

    private static String json(String code, String msg, String token, String vendor) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) json.put("token", token);
            if (vendor != null) json.put("vendorName", vendor);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
