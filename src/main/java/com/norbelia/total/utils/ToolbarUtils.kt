/*
 * Every entry point ends in initToolbarWithTitle. It installs the given Toolbar as the activity's
 * action bar, sets the title, and then either removes the navigation icon or shows the AppCompat
 * back arrow wired to the back-press dispatcher. The other methods only resolve a string resource
 * or the activity's label, or turn showBack into hideBack.
 */
package com.norbelia.total.utils

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.norbelia.total.databinding.AgToolbarBinding

/**
 * A screen's own toolbar: it becomes the action bar (so the screen's options menu shows in it),
 * carries the title, and its back arrow goes back as the back key does (the screen's own back
 * handling included), unless [hideBack] is set.
 */
object ToolbarUtils {

    /**
     * Resolves titleRes with the activity's resources before passing the text on.
     */
    fun initToolbar(activity: AppCompatActivity, @StringRes titleRes: Int, toolbar: Toolbar, hideBack: Boolean = false) =
        initToolbarWithTitle(activity, activity.getString(titleRes), toolbar, hideBack)

    fun initToolbarWithTitleRes(activity: AppCompatActivity, @StringRes titleRes: Int, toolbar: Toolbar, hideBack: Boolean = false) =
        initToolbar(activity, titleRes, toolbar, hideBack)

    fun initToolbarWithTitle(activity: AppCompatActivity, title: String, toolbar: Toolbar, hideBack: Boolean = false) {
        // This must come before the title is set: supportActionBar is null until a toolbar is
        // installed, and the safe call would then drop the title silently.
        activity.setSupportActionBar(toolbar)
        // Through the action bar, so the screen's label doesn't replace it later.
        activity.supportActionBar?.title = title
        if (hideBack) {
            // Setting it to null clears any icon left by the layout or by an earlier call, so no
            // arrow shows.
            toolbar.navigationIcon = null
        } else {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        }
    }

    /** The included ag_toolbar layout. */
    fun setToolbar(activity: AppCompatActivity, title: String, toolbar: AgToolbarBinding) =
        initToolbarWithTitle(activity, title, toolbar.agToolbar)

    /** Titled with the screen's label; the back arrow only when [showBack]. */
    fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar, showBack: Boolean) =
        initToolbarWithTitle(activity, activity.title?.toString().orEmpty(), toolbar, !showBack)

    fun setupToolbar(activity: AppCompatActivity, @StringRes titleRes: Int, toolbar: Toolbar) =
        initToolbar(activity, titleRes, toolbar)

    fun setup(activity: AppCompatActivity, @StringRes titleRes: Int, toolbar: Toolbar) =
        initToolbar(activity, titleRes, toolbar)
}
