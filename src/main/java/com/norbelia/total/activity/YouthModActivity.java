/*
 * Screen built on YouthModActivityBase. Once the base onCreate has prepared its injection state,
 * it sets its Compose content from YouthModSingletons.getContent() with no parent composition.
 */
package com.norbelia.total.activity;

import android.os.Bundle;

import app.contact.YouthModSingletons;

import androidx.activity.compose.ComponentActivityKt;

public final class YouthModActivity extends YouthModActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, YouthModSingletons.INSTANCE.getContent());
    }
}
