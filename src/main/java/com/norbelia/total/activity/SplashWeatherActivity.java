/*
 * Launch screen shown with the FullScreen bar setting. After BaseActivity's own onCreate, it
 * passes itself and the AGWeatherComposeActivity class to AppInitializer.startSplash.
 */
package com.norbelia.total.activity;

import android.os.Bundle;

import app.ids.AppInitializer;

import com.norbelia.total.activity.base.BaseActivity;
import com.norbelia.total.bean.ActionBarAndStatusBar;

public final class SplashWeatherActivity extends BaseActivity {
    @Override
    public ActionBarAndStatusBar getActionBarAndStatusBar() {
        return ActionBarAndStatusBar.FullScreen.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the target class is handed over here; this method does not start it itself.
        AppInitializer.INSTANCE.startSplash(this, AGWeatherComposeActivity.class);
    }
}
