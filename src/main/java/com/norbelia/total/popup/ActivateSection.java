/*
 * Composable body for the activation entry of the popup's table. It is stored in a VipTableBean
 * and invoked by TableBody when that entry's tab is selected. It draws a 20dp spacer, then a
 * full-width button with 7dp rounded corners. The button's click runs ActivateClickAction, and its
 * label comes from a shared composable singleton.
 */
package com.norbelia.total.popup;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ActivateSection extends Lambda implements Function2 {
    final OpenVipTipsPopupWindows windows;

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderActivate((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Follows the Compose skip rule: when the changed flags show no parameter change and the
     * composer allows skipping, skipToGroupEnd keeps the previous output and nothing below runs.
     */
    public final void renderActivate(Composer composer, int i10) {
        if ((i10 & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The trace start here is paired with the traceEventEnd at the bottom, and each runs
            // only while tracing is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1069065068, i10, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous>.<anonymous> (OpenVipTipsPopupWindows.kt:144)");
            }
            Modifier.Companion mModifier = Modifier.Companion;
            SpacerKt.Spacer(SizeKt.height(mModifier, Dp.constructor(20)), composer, 6);
            RoundedCornerShape roundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape(Dp.constructor(7));
            Modifier mModifierFillMaxWidth = SizeKt.fillMaxWidth$default(mModifier, 0.0f, 1, null);

            // A new ActivateClickAction is made on each composition; it holds only the popup, so
            // each instance does the same thing.
            ButtonKt.Button(
                    new ActivateClickAction(windows),
                    mModifierFillMaxWidth,
                    false,
                    null,
                    null,
                    roundedCornerShape,
                    null,
                    null,
                    null,
                    ComposableSingletons$OpenVipTipsPopupWindowsKt.INSTANCE.getActivateButtonContent(),
                    composer,
                    805306416,
                    476);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    ActivateSection(OpenVipTipsPopupWindows openVipTipsPopupWindows) {
        super(2);
        windows = openVipTipsPopupWindows;
    }
}
