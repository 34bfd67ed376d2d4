package com.norbelia.total.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import toast.ToastUtils;

/**
 * Error callback for the repeated fetch. It shows the message string as a toast and holds no
 * state, so one instance serves every call.
 */
final class ErrorLogger extends Lambda implements Function1 {

    public static final ErrorLogger INSTANCE = new ErrorLogger();

    public final void logMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        ToastUtils.show(msg);
    }

    @Override
    public Object invoke(Object param) {
        logMessage((String) param);
        return Unit.INSTANCE;
    }

    ErrorLogger() {
        super(1);
    }
}
