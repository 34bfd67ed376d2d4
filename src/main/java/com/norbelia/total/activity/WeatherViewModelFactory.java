/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked.
 * AGWeatherActivity hands it to ViewModelLazy as the factory producer for AGWeatherViewModel.
 */
package com.norbelia.total.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WeatherViewModelFactory extends Lambda implements Function0 {
    final ComponentActivity activity;

    public WeatherViewModelFactory(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
        return factory;
    }
}
