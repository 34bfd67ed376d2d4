/*
 * Click handler for the recharge button. When the balance covers the points cost, it asks the view
 * model to recharge and leaves closing to RechargeDismissAction. Otherwise it shows the
 * insufficient-balance message and closes the popup at once.
 */
package com.norbelia.total.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.norbelia.total.utils.PayUtils;

final class RechargeClickAction extends Lambda implements Function0 {
    final OpenVipTipsPopupWindows windows;
    final long points;

    public final void perform() {
        // A balance of 300 against a cost of 500 takes the insufficient path. This branch does not
        // dismiss; only RechargeDismissAction does.
        if (((Number) windows.getViewModel().getBalance().getValue()).longValue() >= points) {
            windows.getViewModel().recharge(windows.getActivity(), points, new RechargeDismissAction(windows));
            return;
        }

        PayUtils.INSTANCE.showInsufficientBalance(windows.getActivity());
        windows.dismiss();
    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    RechargeClickAction(OpenVipTipsPopupWindows openVipTipsPopupWindows, long j10) {
        super(0);
        windows = openVipTipsPopupWindows;
        points = j10;
    }
}
