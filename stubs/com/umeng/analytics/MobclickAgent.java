// Stand-in for Umeng analytics (com.umeng.analytics, not served): page and crash events are
// accepted and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * No crash handler is installed here, unlike Umeng, which collects uncaught exceptions when
     * this is enabled.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
