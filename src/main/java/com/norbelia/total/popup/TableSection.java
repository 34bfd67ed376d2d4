/*
 * Composable that frames the popup content. It clips the area to a shape with rounded top corners,
 * fills it with a theme colour, pads it by 20dp, and hosts a full-width Surface whose content is
 * TableBody. It passes the entries, the selected-index state and the popup through to TableBody
 * unchanged.
 */
package com.norbelia.total.popup;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.MaterialTheme;
import androidx.compose.material.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.unit.Dp;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class TableSection extends Lambda implements Function2 {
    final ArrayList beans;
    final MutableState selectedIndex;
    final OpenVipTipsPopupWindows windows;

    TableSection(ArrayList arrayList, MutableState mutableState, OpenVipTipsPopupWindows openVipTipsPopupWindows) {
        super(2);
        beans = arrayList;
        selectedIndex = mutableState;
        windows = openVipTipsPopupWindows;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderTable((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderTable(Composer composer, int i10) {
        // Skips the frame and everything inside it when nothing changed and skipping is allowed.
        if ((i10 & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(376801529, i10, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous>.<anonymous> (OpenVipTipsPopupWindows.kt:226)");
            }
            Modifier.Companion mModifier = Modifier.Companion;
            // One 20dp value serves as both the corner radius and the padding.
            float radius = 20;
            // Only the top corners are rounded
            Modifier mModifierClip = ClipKt.clip(mModifier,
                    RoundedCornerShapeKt.RoundedCornerShape$default(Dp.constructor(radius), Dp.constructor(radius), 0.0f, 0.0f, 12, null));
            // Modifier order matters here. Clipping before the background makes the background
            // follow the rounded shape, and padding after the background keeps the margin painted
            // with the same colour.
            Modifier mModifierBackground = BackgroundKt.background$default(mModifierClip,
                    MaterialTheme.INSTANCE.getColors(composer, MaterialTheme.$stable).n(), null, 2, null);

            // The Surface fills the width left inside the padding and renders TableBody as its
            // content.
            SurfaceKt.Surface(
                    SizeKt.fillMaxWidth$default(PaddingKt.padding(mModifierBackground, Dp.constructor(radius)), 0.0f, 1, null),
                    null,
                    0L,
                    0L,
                    null,
                    0.0f,
                    ComposableLambdaKt.composableLambda(composer, -1102920899, true, new TableBody(beans, selectedIndex, windows)),
                    composer,
                    1572864,
                    62);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
