/*
 * Click handler for one tab. It writes its fixed index into the shared selected-index state, and
 * the composables reading that state recompose to show the chosen entry.
 */
package com.norbelia.total.popup;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SelectRowAction extends Lambda implements Function0 {
    /**
     * The tab's position in the entry list, fixed when TableRows creates this action.
     */
    final int index;
    final MutableState selectedIndex;

    SelectRowAction(int i10, MutableState mutableState) {
        super(0);
        index = i10;
        selectedIndex = mutableState;
    }

    public final void perform() {
        OpenVipTipsPopupWindows.SelectedIndexHolder.setSelectedIndex(selectedIndex, index);
    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }
}
