/*
 * Gives a quick settings tile service one-time dependency injection: onCreate injects before the
 * base onCreate, and injection casts the generated component to an injector. That component comes
 * from a ServiceComponentManager built lazily on first request, and the class acts as its own
 * generated-component manager by delegating to it.
 */
package com.norbelia.flashlight.service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import android.service.quicksettings.TileService;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import services.LightTileServiceInjector;

public abstract class InjectableTileService extends TileService implements GeneratedComponentManager<Object> {
    /**
     * volatile lets the unlocked first check see a manager fully built by another thread.
     */
    private volatile ServiceComponentManager component;
    private final Object lock = new Object();

    InjectableTileService() {}

    // Lazily creates the component manager using double-checked locking.
    public final ServiceComponentManager getComponent() {
        if (component == null) {
            synchronized (lock) {
                // Rechecked under the lock so two threads that both saw null do not build two
                // managers.
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    protected ServiceComponentManager createComponent() {
        return new ServiceComponentManager(this);
    }

    private boolean injected = false;

    protected void inject() {
        if (injected) {
            return;
        }
        // Set before the injector call; if injection throws, later calls still return early.
        injected = true;
        ((LightTileServiceInjector) generatedComponent()).injectLightTileService((LightTileService) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onCreate() {
        this.inject();
        super.onCreate();
    }
}
