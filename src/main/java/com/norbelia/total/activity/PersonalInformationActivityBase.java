/*
 * Sets up dependency injection for an activity built on BaseActivity. The constructor registers a
 * context listener that calls inject(). inject() casts the component of a lazily created
 * ActivityComponentManager to PersonalInformationComponent and injects this instance a single
 * time. After super.onCreate, the manager's saved-state holder is fetched and given the default
 * view model creation extras if it is invalid, and onDestroy clears it. View models are created
 * through a HiltViewModelFactory that wraps the superclass factory.
 */
package com.norbelia.total.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.contact.PersonalInformationComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import com.norbelia.total.activity.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class PersonalInformationActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile, so the unlocked read in componentManager() sees a manager that another thread has
     * fully created.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set before the component call, so a repeated context callback does not inject this instance
     * twice.
     */
    private boolean injected = false;

    /**
     * Stays null when initComponentManager returns early, which is why onDestroy checks it before
     * clearing.
     */
    private SavedStateHandleHolder lifecycleHelper;

    PersonalInformationActivityBase() {

        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    private void initComponentManager() {
        // When the application does not implement GeneratedComponentManager, no holder is fetched
        // and lifecycleHelper stays null.
        if (!(getApplication() instanceof GeneratedComponentManager)) {
            return;
        }
        lifecycleHelper = componentManager().getSavedStateHandleHolder();
        // A holder that is still valid keeps its current extras; only an invalid one receives the
        // defaults.
        if (!lifecycleHelper.isInvalid()) {
            return;
        }
        lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer test avoids the lock after creation, and the inner
        // test stops a thread that waited on componentLock from making another manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((PersonalInformationComponent) generatedComponent())
                    .inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.createInternal(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (lifecycleHelper != null) {
            lifecycleHelper.clear();
        }
    }
}
