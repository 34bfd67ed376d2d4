/*
 * Composable tab label that TableRows uses, one instance per entry. It resolves the entry's title
 * as a string resource and draws it as Text with default styling.
 */
package com.norbelia.total.popup;

import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import com.norbelia.total.bean.VipTableBean;

final class RowTitle extends Lambda implements Function2 {
    /**
     * The entry whose title supplies the tab text. getTitle must return a valid string resource
     * id, or the resource lookup throws.
     */
    final VipTableBean bean;

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderRowTitle((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderRowTitle(Composer composer, int i10) {
        // When no parameter changed and the composer is skipping, the tab keeps its previous label
        // without reading the resource again.
        if ((i10 & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1618278617, i10, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OpenVipTipsPopupWindows.kt:241)");
            }

            // Every optional Text parameter is left at its default, so the font size and colour
            // come from the surrounding theme and tab.
            TextKt.Text(
                    StringResources_androidKt.stringResource(bean.getTitle(), composer, 0),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    RowTitle(VipTableBean vipTableBean) {
        super(2);
        bean = vipTableBean;
    }
}
