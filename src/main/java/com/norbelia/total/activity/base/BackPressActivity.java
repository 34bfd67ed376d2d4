package com.norbelia.total.activity.base;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import app.ids.AppInitializer;

public abstract class BackPressActivity extends InjectableActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, after the inherited setup and injection.
        AppInitializer.INSTANCE.launchWithAd(this);
      // Enabled from the start, so every back press calls showExitPopup instead of the default back
      // handling.
      getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AppInitializer.INSTANCE.showExitPopup(BackPressActivity.this);
            }
        });
    }
}
