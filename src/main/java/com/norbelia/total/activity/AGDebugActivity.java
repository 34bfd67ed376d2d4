package com.norbelia.total.activity;

import android.os.Bundle;

import app.contact.DebugSingletons;

import c.AdManager;

/**
 * Debug screen that shows content from DebugSingletons through AdManager once the base activity
 * has been created.
 */
public final class AGDebugActivity extends DebugActivityHilt {

    private final String logTag = "AGAboutComposeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so base-class injection and setup are already done.
        AdManager.show(this, null, DebugSingletons.INSTANCE.getContent(), 1, null);
    }
}
