/*
 * Adds one-time dependency injection to the main activity: the constructor registers a listener,
 * and when a context is attached the activity casts itself to a generated component manager and
 * asks the resulting injector to inject it as a MainActivity.
 */
package com.norbelia.flashlight;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import application.MainActivityInjector;

import com.norbelia.total.activity.base.BackPressInjectableActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MainActivityBase extends BackPressInjectableActivity {
    MainActivityBase() {
        setupInjection();
    }

    // Injects once the activity's context becomes available.
    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                MainActivityBase.this.injectActivity();
            }
        });
    }

    private boolean injected = false;

    @Override
    protected void injectActivity() {
        if (injected) {
            return;
        }
        // Set before the injector call, so later calls return at once; if injection throws, the
        // flag stays set and no retry happens.
        injected = true;
        ((MainActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
    }
}
