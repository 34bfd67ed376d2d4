/*
 * Success callback for the About screen's manual fetch: invoke casts the result to AdminParams and
 * passes it, with the held activity, to NavigationUtils.applyAdminParams; it keeps no other state.
 */
package com.norbelia.total.activity;

import com.norbelia.total.bean.AdminParams;
import com.norbelia.total.utils.NavigationUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AdminParamsSaver extends Lambda implements Function1 {
    final AGAboutActivity activity;

    public final void saveParams(AdminParams it) {
        Intrinsics.checkNotNullParameter(it, "it");
        NavigationUtils.INSTANCE.applyAdminParams(this.activity, it);
    }

    @Override
    public Object invoke(Object param) {
        saveParams((AdminParams) param);
        return Unit.INSTANCE;
    }

    AdminParamsSaver(AGAboutActivity aboutActivity) {
        super(1);
        this.activity = aboutActivity;
    }
}
