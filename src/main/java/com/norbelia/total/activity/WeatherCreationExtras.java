/*
 * Supplies CreationExtras to the ViewModelLazy that builds AGWeatherViewModel in
 * AGWeatherActivity. It holds an optional extras producer and the activity, and runs when the view
 * model is first created. The activity passes null as the producer, so invoke returns the
 * activity's default creation extras.
 */
package com.norbelia.total.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WeatherCreationExtras extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final ComponentActivity activity;

    public WeatherCreationExtras(Function0 extrasProducer, ComponentActivity activity) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    // Uses the producer's extras when it gives any, else the activity's defaults
    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.extrasProducer;
        CreationExtras extras;
        if (producer != null) {
            extras = (CreationExtras)producer.invoke();
            if (extras != null) {
                return extras;
            }
        }

        extras = this.activity.getDefaultViewModelCreationExtras();

        return extras;
    }
}
