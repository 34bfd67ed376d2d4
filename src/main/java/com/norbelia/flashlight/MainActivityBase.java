package com.norbelia.flashlight;

import android.content.Context;

import application.MainActivityInjector;

import com.norbelia.total.activity.base.InjectableActivity;

public abstract class MainActivityBase extends InjectableActivity {
    MainActivityBase() {
        setupInjection();
    }

    // Injects once the activity's context becomes available.
    private void setupInjection() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                MainActivityBase.this.inject();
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
        ((MainActivityInjector) ((dm.c_2) dm.e_2.a(this)).b()).injectMainActivity((MainActivity) dm.e_2.a(this));
    }
}
