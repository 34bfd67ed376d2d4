/*
 * Click handler for the privileges entry's button. It reports onOpenVipClick to the popup's
 * listener and then dismisses the popup, with the listener called first.
 */
package com.norbelia.total.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrivilegeSectionClickAction extends Lambda implements Function0 {
    final OpenVipTipsPopupWindows windows;

    public final void perform() {
        windows.getListener().onOpenVipClick();
        windows.dismiss();
    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    PrivilegeSectionClickAction(OpenVipTipsPopupWindows openVipTipsPopupWindows) {
        super(0);
        windows = openVipTipsPopupWindows;
    }
}
