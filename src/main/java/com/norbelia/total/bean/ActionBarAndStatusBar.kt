package com.norbelia.total.bean

/** How a screen shows the system bars; BaseActivity applies it. */
sealed class ActionBarAndStatusBar {
    /** The status bar stays, the screen draws its own toolbar. */
    object JustStatusBar : ActionBarAndStatusBar()

    /** The same bars as JustStatusBar, for screens without any toolbar. */
    object NoActionBar : ActionBarAndStatusBar()

    /** The system bars are hidden. */
    object FullScreen : ActionBarAndStatusBar()
}
