/*
 * An activity whose onCreate, after the base setup, passes itself and the MainActivity class to
 * the app initializer's setMainActivity.
 */
package com.norbelia.flashlight.activity;

import android.os.Bundle;

import app.ids.AppInitializer;

import com.norbelia.flashlight.MainActivity;

import com.norbelia.total.activity.base.BaseActivity;

public final class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.INSTANCE.setMainActivity(this, MainActivity.class);
    }
}
