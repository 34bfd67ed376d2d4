/*
 * Composable tab list that TableBody hands to TabRow. It walks the entries in order and emits one
 * Tab per entry. A tab is selected when its index equals the shared state; it gets a remembered
 * SelectRowAction as its click handler and a RowTitle as its label.
 */
package com.norbelia.total.popup;

import androidx.compose.material.TabKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import com.norbelia.total.bean.VipTableBean;

final class TableRows extends Lambda implements Function2 {
    final ArrayList beans;
    final MutableState selectedIndex;

    TableRows(ArrayList arrayList, MutableState mutableState) {
        super(2);
        beans = arrayList;
        selectedIndex = mutableState;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderTableRows((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderTableRows(Composer composer, int i10) {
        if ((i10 & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1035039925, i10, -1, "com.norbelia.total.popup.OpenVipTipsPopupWindows.initView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OpenVipTipsPopupWindows.kt:240)");
        }

        Iterable iterable = beans;
        MutableState mutableState = selectedIndex;
        // A running index is kept beside the iterator, because both the selection test and the
        // click action need it.
        int index$iv = 0;

        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            int index = index$iv + 1;

            // An index that wrapped past Int.MAX_VALUE becomes negative, and throwIndexOverflow
            // reports it.
            if (index$iv < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            VipTableBean item2 = (VipTableBean) item;

            boolean z = OpenVipTipsPopupWindows.SelectedIndexHolder.selectedIndexOf(mutableState) == index$iv;
            composer.startReplaceableGroup(511388516);

            // The click action is reused across recompositions. It is rebuilt only on the first
            // composition or when the state object or this tab's index changed. If the entries
            // shift and a tab moves from index 2 to 1, a new action for index 1 is remembered.
            boolean zChanged = composer.changed(mutableState) | composer.changed(Integer.valueOf(index$iv));
            Object rememberedValue = composer.rememberedValue();

            if (zChanged || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new SelectRowAction(index$iv, mutableState);
                composer.updateRememberedValue(rememberedValue);
            }

            composer.endReplaceableGroup();

            // Only the selected flag, the click handler and the RowTitle label are supplied; every
            // other Tab parameter keeps its default.
            TabKt.Tab(
                    z,
                    (Function0) rememberedValue,
                    null,
                    false,
                    ComposableLambdaKt.composableLambda(composer, -1618278617, true, new RowTitle(item2)),
                    null,
                    null,
                    0L,
                    0L,
                    composer,
                    24576,
                    492);
            // The index advances after the tab is emitted, so index$iv matches item's position
            // throughout each pass.
            index$iv = index;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
