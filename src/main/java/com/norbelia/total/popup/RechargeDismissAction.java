/*
 * Completion callback handed to the view model's recharge call. When invoked, it reports
 * onRechargeSuccess to the listener and then dismisses the popup.
 */
package com.norbelia.total.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RechargeDismissAction extends Lambda implements Function0 {
    final OpenVipTipsPopupWindows windows;

    public final void perform() {
        windows.getListener().onRechargeSuccess();
        windows.dismiss();
    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    RechargeDismissAction(OpenVipTipsPopupWindows openVipTipsPopupWindows) {
        super(0);
        windows = openVipTipsPopupWindows;
    }
}
