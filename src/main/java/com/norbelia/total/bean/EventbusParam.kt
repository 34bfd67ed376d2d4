package com.norbelia.total.bean

/** Events posted on EventBus. */
sealed class EventbusParam {
    /** The app's language was changed. */
    class LanguageChanged : EventbusParam()
}
