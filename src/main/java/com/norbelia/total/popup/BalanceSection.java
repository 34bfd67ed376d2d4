/*
 * Composable body for the points-recharge entry, which SelectedIndexHolder builds only when the
 * points rate is positive and points are enabled. It shows the current balance from the popup's
 * view model, then a full-width button. The click handler (RechargeClickAction) and the label
 * (RechargeButtonLabel) both receive the same points cost captured at construction, so the label
 * and the click test compare the balance against one threshold.
 */
package com.norbelia.total.popup;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.ButtonKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.norbelia.total.R;

final class BalanceSection extends Lambda implements Function2 {
    final OpenVipTipsPopupWindows windows;
    /**
     * Cost of the recharge in points, computed by SelectedIndexHolder as 1000 times the listener's
     * rate and truncated; a rate of 0.5 gives 500.
     */
    final long points;

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderBalance((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderBalance(Composer composer, int i10) {
        if ((i10 & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1323454475, i10, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous>.<anonymous> (OpenVipTipsPopupWindows.kt:179)");
            }
            // The balance_text resource is used as a Formatter pattern with one argument, so its
            // placeholders must not ask for more than that one argument.
            String resolve = StringResources_androidKt.stringResource(R.string.balance_text, composer, 0);
            Object[] objArr = new Object[1];
            // The argument is the balance written as a plain decimal string, so 1200 becomes
            // "1200". The balance is read at each composition rather than stored, so the text
            // shows whatever the view model holds when this section composes.
            objArr[0] = String.valueOf(((Number) windows.getViewModel().getBalance().getValue()).longValue());
            String mText = String.format(resolve, Arrays.copyOf(objArr, objArr.length));

            Intrinsics.checkNotNullExpressionValue(mText, "format(this, *args)");

            TextKt.Text(
                    mText,
                    null,
                    0L,
                    TextUnitKt.getSp(16),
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
                    3072,
                    0,
                    131062);

            Modifier.Companion mModifier = Modifier.Companion;
            // A 20dp gap separates the balance text from the button, and the button uses the same
            // 7dp rounded shape and full width as the other entries' buttons.
            SpacerKt.Spacer(SizeKt.height(mModifier, Dp.constructor(20)), composer, 6);

            RoundedCornerShape roundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape(Dp.constructor(7));
            Modifier mModifierFillMaxWidth = SizeKt.fillMaxWidth$default(mModifier, 0.0f, 1, null);

            // The label is its own keyed composable lambda, so it can recompose on its own; it
            // compares the same balance against points to pick its text.
            ButtonKt.Button(
                    new RechargeClickAction(windows, points),
                    mModifierFillMaxWidth,
                    false,
                    null,
                    null,
                    roundedCornerShape,
                    null,
                    null,
                    null,
                    ComposableLambdaKt.composableLambda(composer, 2142974971, true, new RechargeButtonLabel(windows, points)),
                    composer,
                    805306416,
                    476);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    BalanceSection(OpenVipTipsPopupWindows openVipTipsPopupWindows, long j10) {
        super(2);
        this.windows = openVipTipsPopupWindows;
        this.points = j10;
    }
}
