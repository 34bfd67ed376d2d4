/*
 * Application class whose onCreate, after the base setup, runs the app-wide initializer with this
 * application and a null second argument, logging before and after.
 */
package com.norbelia.flashlight;

import com.norbelia.total.utils.LogUtils;

import app.ids.AppInitializer;

import application.BaseApplication;

public final class MyApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.INSTANCE.logDebug("MyApplication onCreate");

        AppInitializer.INSTANCE.init(this, null);

        LogUtils.INSTANCE.logDebug("MyApplication onCreate over");
    }

}
