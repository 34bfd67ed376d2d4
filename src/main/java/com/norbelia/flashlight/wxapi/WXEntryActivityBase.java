package com.norbelia.flashlight.wxapi;

import android.content.Context;

import wxentry.BaseWXEntryActivity;

import wxinjection.WXEntryActivityInjector;

public abstract class WXEntryActivityBase extends BaseWXEntryActivity {
    WXEntryActivityBase() {
        setupInjection();
    }

    // Injects once the activity's context becomes available.
    private void setupInjection() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                WXEntryActivityBase.this.inject();
            }
        });
    }

    private boolean injected = false;

    @Override
    protected void inject() {
        // The listener and other callers can all reach this; the flag keeps injection to one run
        // per instance.
        if (injected) {
            return;
        }
        // The flag is set before injecting, so a failed injection is never retried.
        injected = true;
        ((WXEntryActivityInjector) ((dm.c_2) dm.e_2.a(this)).b()).injectWXEntryActivity((WXEntryActivity) dm.e_2.a(this));
    }
}
