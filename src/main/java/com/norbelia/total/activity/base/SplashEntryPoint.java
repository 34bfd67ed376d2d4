/*
 * Declares a Hilt entry point, installed in the activity component, through which
 * NewSplashActivityHilt injects an AGNewSplashActivity.
 */
package com.norbelia.total.activity.base;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface SplashEntryPoint {
  void injectSplash(AGNewSplashActivity splashActivity);
}
