package com.norbelia.total.bean;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ids.AppContext;
import com.norbelia.flashlight.R;

/**
 * The signed-in user as the backend sends it (user info, login results) and as the login screen
 * hands it back in the "user_info" extra. A Java bean so that callers may read its flags both as
 * properties (isVip) and as methods (isVip()).
 */
public class AGV2UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String user_id;
    private String nickname;
    private String avatar;
    private String phone;
    /** Session token; sent by the login calls, kept by DeviceUtils2 for the request headers. */
    private String token;
    private boolean is_vip;
    private boolean is_permanent_vip;
    /** End of the VIP period in epoch milliseconds, 0 when none. */
    private long vip_expiry_time;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isVip() {
        return is_vip || is_permanent_vip;
    }

    public boolean isPermanentVIP() {
        return is_permanent_vip;
    }

    public long getVip_expiry_time() {
        return vip_expiry_time;
    }

    /** VIP names show in gold; others in white on a dark header, else in dark grey. */
    public int getNickNameColor(boolean onDarkBackground) {
        if (isVip()) return 0xFFE6A23C;
        return onDarkBackground ? 0xFFFFFFFF : 0xFF333333;
    }

    public int getNickNameColor() {
        return getNickNameColor(false);
    }

    /** The phone with its middle digits hidden (138****5678), or "" when there is none. */
    public String getFormatPhone() {
        if (phone == null) return "";
        if (phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public String getVipStatusMessage() {
        Context context = AppContext.INSTANCE.getContext();
        if (is_permanent_vip) return context.getString(R.string.net_vip_status_permanent);
        if (isVip()) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(vip_expiry_time));
            return context.getString(R.string.net_vip_status_until, date);
        }
        return context.getString(R.string.net_vip_status_none);
    }
}
