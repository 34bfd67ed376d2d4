/*
 * Adds one-time dependency injection to the entry activity: the constructor registers a
 * context-available listener, and when it fires the activity casts itself to a generated component
 * manager and asks the resulting injector to inject it as a WXEntryActivity.
 */
package com.norbelia.flashlight.wxapi;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import wxentry.BaseWXEntryActivity;

import wxinjection.WXEntryActivityInjector;

public abstract class WXEntryActivityBase extends BaseWXEntryActivity {
    WXEntryActivityBase() {
        setupInjection();
    }

    // Injects once the activity's context becomes available.
    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                WXEntryActivityBase.this.inject();
            }
        });
    }

    private boolean injected = false;

    @Override
    protected void inject() {
        if (injected) {
            return;
        }
        // Set before the injector call, so later calls return at once; if injection throws, no
        // retry happens.
        injected = true;
        ((WXEntryActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectWXEntryActivity((WXEntryActivity) UnsafeCasts.unsafeCast(this));
    }
}
