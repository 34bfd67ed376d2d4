/*
 * Implements an abstract activity base that injects its concrete AGLiveIndexComposeActivity
 * subclass via Hilt's LiveIndexComposeActivityEntryPoint and ties ViewModel saved state to the
 * activity component. A context-available listener added in the constructor calls injectActivity.
 * That call creates the ActivityComponentManager on demand and passes this activity to the entry
 * point. onCreate obtains the SavedStateHandleHolder from that manager,
 * getDefaultViewModelProviderFactory wraps the inherited factory in HiltViewModelFactory, and
 * onDestroy clears the holder.
 */
package com.norbelia.total.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.norbelia.total.activity.base.BaseActivity;

import app.contact.LiveIndexComposeActivityEntryPoint;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class LiveIndexComposeActivityHilt extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Set once by componentManager and shared by injection, generatedComponent and
   * initComponentHelper; volatile so readers outside the lock see it fully built.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();
  /**
   * Set before the entry point is called, so the injection runs at most once for this instance.
   */
  private boolean injected = false;

  LiveIndexComposeActivityHilt() {
    super();
    // Registered during construction so the callback is ready before the context attaches;
    // injection then runs ahead of the rest of onCreate here.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void initComponentHelper() {
    // Skipped when the application is not a Hilt generated component manager, leaving
    // componentHelper null.
    if (getApplication() instanceof GeneratedComponentManager) {
      this.componentHelper =
          this.componentManager().getSavedStateHandleHolder();
      // An invalid holder gets the activity's default ViewModel creation extras.
      if (this.componentHelper.isInvalid()) {
        this.componentHelper.setExtras(getDefaultViewModelCreationExtras());
      }
    }
   }

  public final ActivityComponentManager componentManager() {
    // The first null check avoids locking on later calls. The second, under componentLock, stops a
    // waiting thread from building another manager after the first thread has stored one.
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
   * Creates the ActivityComponentManager.
   *
   * Subclasses can override this method to provide their own customized ActivityComponentManager if
   * needed.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      Object entryPoint =
          generatedComponent();
      LiveIndexComposeActivityEntryPoint injector =
          ((LiveIndexComposeActivityEntryPoint) entryPoint);

          // The component is cast unchecked to LiveIndexComposeActivityEntryPoint, which throws
          // ClassCastException if it does not implement that interface; this is passed as
          // AGLiveIndexComposeActivity.
          injector.injectLiveIndexCompose(UnsafeCasts.<AGLiveIndexComposeActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Requests for Hilt ViewModels are served by Hilt, while any other ViewModel comes from the
    // inherited default factory passed in.
    return HiltViewModelFactory.createInternal(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // By the time super.onCreate returns, injection through the context listener has created the
    // manager this call reuses.
    initComponentHelper();
  }

  private SavedStateHandleHolder componentHelper;

@Override
  protected void onDestroy() {
    super.onDestroy();
    // Guards against the case where initComponentHelper assigned nothing because the application
    // was not Hilt-generated.
    if (this.componentHelper != null) {
      this.componentHelper.clear();
    }
   }
}
