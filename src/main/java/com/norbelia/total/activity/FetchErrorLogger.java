package com.norbelia.total.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import toast.ToastUtils;

/**
 * Error callback for the first fetch in onCreate. It behaves like ErrorLogger and shows the
 * message string as a toast.
 */
final class FetchErrorLogger extends Lambda implements Function1 {

    public static final FetchErrorLogger INSTANCE = new FetchErrorLogger();

    public final void logMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        ToastUtils.show(msg);
    }

    @Override
    public Object invoke(Object param) {
        logMessage((String) param);
        return Unit.INSTANCE;
    }

    FetchErrorLogger() {
        super(1);
    }
}
