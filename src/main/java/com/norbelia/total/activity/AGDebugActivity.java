package com.norbelia.total.activity;

import android.os.Bundle;

import app.contact.DebugSingletons;

import androidx.activity.compose.ComponentActivityKt;

/**
 * Debug screen that shows the DebugSingletons page content once the base activity has been
 * created.
 */
public final class AGDebugActivity extends DebugActivityHilt {

    private final String logTag = "AGAboutComposeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so base-class injection and setup are already done.
        ComponentActivityKt.setContent(this, null, DebugSingletons.INSTANCE.getContent());
    }
}
