/*
 * Hands ViewModelLazy the activity's own ViewModelStore, so AGViewModel is kept in and reused from
 * that store for as long as the activity's store lives.
 */
package com.norbelia.total.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStore extends Lambda implements Function0 {
    final ComponentActivity activity;

    public ActivityViewModelStore(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore store = this.activity.getViewModelStore();
        return store;
    }
}
