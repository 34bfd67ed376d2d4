/*
 * Extends BackPressActivity with a constructor-registered context-available listener that calls
 * injectActivity, which stays abstract so that each concrete subclass supplies its own injection
 * step when the activity's context becomes available.
 */
package com.norbelia.total.activity.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class BackPressInjectableActivity extends BackPressActivity  {

  private boolean injected = false;

  protected BackPressInjectableActivity() {
    super();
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


@Override
protected abstract void injectActivity();
  }
