package com.norbelia.flashlight.service;

import am.g_2;

import android.app.Service;

import dm.c_2;
import dm.e_2;

import services.ForegroundServiceInjector;

public abstract class InjectableService extends Service implements c_2 {
    private volatile g_2 component;
    private final Object lock = new Object();

    InjectableService() {}

    // Lazily creates the component manager using double-checked locking.
    public final g_2 getComponent() {
        // volatile lets the unlocked check see a fully built component. The second check under the
        // lock stops two threads creating separate ones.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    @Override
    public final Object b() {
        return getComponent().b();
    }

    protected g_2 createComponent() {
        return new g_2(this);
    }

    private boolean injected = false;

    protected void inject() {
        if (injected) {
            return;
        }
        injected = true;
        ((ForegroundServiceInjector) b()).injectForegroundService((ForegroundService) e_2.a(this));
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so fields are filled before base setup.
        this.inject();
        super.onCreate();
    }
}
