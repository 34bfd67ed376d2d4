/*
 * A centred text view for empty lists that falls back to a default message and can animate itself
 * into view.
 */
package com.norbelia.total.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.annotation.AnimRes
import androidx.appcompat.widget.AppCompatTextView
import com.norbelia.total.R

/** The text a list shows in place of its items when it has none. */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setPadding(0, 48, 0, 48)
        // Fills in the text only when the layout gave none, so an android:text set in XML wins.
        if (text.isNullOrEmpty()) setText(R.string.points_empty)
    }

    /** Shows the view, coming in with the given animation. */
    fun showEmpty(@AnimRes animRes: Int, interpolator: Interpolator) {
        // Visibility is set first so the animation plays on a shown view; hiding the view again is
        // left to the caller.
        visibility = VISIBLE
        val animation = AnimationUtils.loadAnimation(context, animRes)
        animation.interpolator = interpolator
        startAnimation(animation)
    }
}
