/*
 * Click handler for the activate button that ActivateSection builds. It notifies the listener
 * through onActivateClick and then dismisses the popup, with the listener called first.
 */
package com.norbelia.total.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ActivateClickAction extends Lambda implements Function0 {
    final OpenVipTipsPopupWindows windows;

    public final void perform() {
        windows.getListener().onActivateClick();
        windows.dismiss();
    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    ActivateClickAction(OpenVipTipsPopupWindows openVipTipsPopupWindows) {
        super(0);
        windows = openVipTipsPopupWindows;
    }
}
