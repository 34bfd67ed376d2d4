/*
 * Adds one-time dependency injection to the pay entry activity: the constructor registers a
 * context-available listener, and when it fires the activity casts itself to a generated component
 * manager and asks the resulting injector to inject it as a WXPayEntryActivity.
 */
package com.norbelia.flashlight.wxapi;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import wechat.BaseWXPayEntryActivity;

import wxinjection.WXPayEntryActivityInjector;

public abstract class WXPayEntryActivityBase extends BaseWXPayEntryActivity {
    WXPayEntryActivityBase() {
        setupInjection();
    }

    // Injects once the activity's context becomes available.
    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                WXPayEntryActivityBase.this.inject();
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
        ((WXPayEntryActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectWXPayEntryActivity((WXPayEntryActivity) UnsafeCasts.unsafeCast(this));
    }
}
