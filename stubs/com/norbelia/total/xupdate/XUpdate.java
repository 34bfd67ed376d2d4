// Stand-in for XUpdate (app update library, not served; the app imports it under com.norbelia.total.xupdate):
// the global configuration (http client, failure listener, logger) and the entry newBuild().
package com.norbelia.total.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norbelia.total.xupdate.entity.UpdateError;
import com.norbelia.total.xupdate.listener.OnUpdateFailureListener;
import com.norbelia.total.xupdate.logs.ILogger;
import com.norbelia.total.xupdate.proxy.IUpdateHttpService;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();
    static final String TAG = "XUpdate";

    Application context;
    boolean debug;
    boolean wifiOnly;
    boolean get = true;
    boolean autoMode;
    boolean silentInstall;
    IUpdateHttpService httpService = new UpdateHttpService();
    private OnUpdateFailureListener failureListener;
    private ILogger logger;

    public static XUpdate get() {
        return INSTANCE;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Kept only: the check runs on any network. */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /** Kept only: the check is always a GET. */
    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    /** In auto mode a newer version is downloaded and installed without asking. */
    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    /** Kept only: installing always goes through the system installer. */
    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public XUpdate setILogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public void init(Application context) {
        this.context = context;
    }

    void log(String message) {
        if (logger != null) logger.log(Log.DEBUG, TAG, message, null);
    }

    void fail(UpdateError error) {
        log("failure: " + error);
        if (failureListener != null) failureListener.onFailure(error);
    }
}
