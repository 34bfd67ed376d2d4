/*
 * Supplies CreationExtras to a ViewModelLazy for the More functions screen: the optional
 * producer's result when the producer exists and returns non-null, otherwise the activity's
 * default extras.
 */
package com.norbelia.total.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MoreFunctionExtrasProvider extends Lambda implements Function0 {
    final ComponentActivity activity;
    final Function0 extrasProducer;

    /**
     * extrasProducer may be null; AGMoreFunctionActivity passes null, which always selects the
     * activity's defaults.
     */
    public MoreFunctionExtrasProvider(Function0 extrasProducer, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = componentActivity;
    }

    // Uses the producer's extras when present, otherwise the activity's defaults
    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 producer = this.extrasProducer;
        if (producer == null || (extras = (CreationExtras) producer.invoke()) == null) {
            return this.activity.getDefaultViewModelCreationExtras();
        }
        return extras;
    }
}
