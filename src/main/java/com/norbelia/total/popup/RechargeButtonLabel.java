/*
 * Composable label inside the recharge button that BalanceSection builds. It compares the view
 * model's current balance with the points cost. It shows recharge_label when the balance covers
 * the cost and recharge_now when it does not, the same test RechargeClickAction applies on click.
 */
package com.norbelia.total.popup;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.norbelia.total.R;

final class RechargeButtonLabel extends Lambda implements Function3 {
    final OpenVipTipsPopupWindows windows;
    /**
     * The same points cost that BalanceSection passes to RechargeClickAction, so the label and the
     * click agree.
     */
    final long points;

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        renderRechargeLabel((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void renderRechargeLabel(RowScope Button, Composer composer, int i10) {
        // The RowScope receiver must be non-null; the check throws otherwise.
        Intrinsics.checkNotNullParameter(Button, "$this$Button");
        if ((i10 & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2142974971, i10, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous>.<anonymous>.<anonymous> (OpenVipTipsPopupWindows.kt:205)");
            }
            String resolve;
            // An equal balance counts as enough: with a cost of 500, a balance of 500 takes the
            // first branch and a balance of 499 takes the second.
            if (((Number) windows.getViewModel().getBalance().getValue()).longValue() >= points) {
                // Each branch has its own group key, so switching branches replaces that group
                // instead of reusing the other branch's slots.
                composer.startReplaceableGroup(704356156);
                resolve = StringResources_androidKt.stringResource(R.string.recharge_label, composer, 0);
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(704356283);
                resolve = StringResources_androidKt.stringResource(R.string.recharge_now, composer, 0);
                composer.endReplaceableGroup();
            }

            long fontSize = TextUnitKt.getSp(18);

            // Text at 18sp with 12dp horizontal and 6dp vertical padding.
            TextKt.Text(
                    resolve,
                    PaddingKt.padding(Modifier.Companion, Dp.constructor(12), Dp.constructor(6)),
                    0L,
                    fontSize,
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
                    3120,
                    0,
                    131060);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    RechargeButtonLabel(OpenVipTipsPopupWindows openVipTipsPopupWindows, long j10) {
        super(3);
        windows = openVipTipsPopupWindows;
        points = j10;
    }
}
