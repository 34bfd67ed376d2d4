/*
 * Subclasses choose the bar mode through getActionBarAndStatusBar, which is read in onCreate. They
 * choose the view padded by the insets through getEdgeToEdgeFlexView, which is read in
 * onPostCreate, after the subclass's onCreate has set its content. The loading helpers wrap the
 * DialogX WaitDialog, and onDestroy dismisses it so it does not outlive the activity.
 */
package com.norbelia.total.activity.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.kongzue.dialogx.dialogs.WaitDialog
import com.norbelia.total.bean.ActionBarAndStatusBar

/** The app's base activity: system bars per screen, insets for its flexible view, a loading dialog. */
open class BaseActivity : AppCompatActivity() {

    open fun getActionBarAndStatusBar(): ActionBarAndStatusBar = ActionBarAndStatusBar.JustStatusBar

    /** The view that takes the system bars' insets as padding; null when the screen needs none. */
    open fun getEdgeToEdgeFlexView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only FullScreen changes the window; every other mode keeps the default decor fitting.
        if (getActionBarAndStatusBar() == ActionBarAndStatusBar.FullScreen) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, window.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                // Hidden bars come back briefly on a swipe from the screen edge.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done in onPostCreate so that a view a subclass inflated in onCreate already exists.
        getEdgeToEdgeFlexView()?.let { view ->
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
    }

    fun showLoading() {
        // The cast picks the CharSequence overload; with a null message the dialog shows no text.
        WaitDialog.show(this, null as CharSequence?)
    }

    fun showLoading(@StringRes message: Int) {
        WaitDialog.show(this, getString(message))
    }

    fun showLoading(message: String) {
        WaitDialog.show(this, message)
    }

    fun dismissLoading() {
        WaitDialog.dismiss()
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
