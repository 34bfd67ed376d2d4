// Stand-in for UploadService (net.gotev.uploadservice, not served): the one call the app makes, its
// start-up configuration; nothing in the app starts an upload through it, so it only keeps the
// values (the notification channel for upload progress and the debug flag).
package net.gotev.uploadservice;

import android.app.Application;

public class UploadServiceConfig {
    private static Application context;
    private static String defaultNotificationChannel;
    private static boolean debug;

    public static void initialize(Application context, String defaultNotificationChannel, boolean debug) {
        UploadServiceConfig.context = context;
        UploadServiceConfig.defaultNotificationChannel = defaultNotificationChannel;
        UploadServiceConfig.debug = debug;
    }

    public static String getDefaultNotificationChannel() {
        return defaultNotificationChannel;
    }
}
