/*
 * Click handler for the close text button at the bottom of TableBody. It only dismisses the popup
 * and calls no listener method.
 */
package com.norbelia.total.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CloseAction extends Lambda implements Function0 {
    final OpenVipTipsPopupWindows windows;

    public final void perform() {
        windows.dismiss();
    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    CloseAction(OpenVipTipsPopupWindows openVipTipsPopupWindows) {
        super(0);
        windows = openVipTipsPopupWindows;
    }
}
