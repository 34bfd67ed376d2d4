/*
 * A text view that owns a RoundViewDelegate bound to itself; setting any delegate property
 * repaints this view's background.
 */
package com.norbelia.total.view.round

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView with a rounded background whose colours and stroke are set through [delegate]. */
class RoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Built during construction; the theme's background stays until a delegate setter runs.
     */
    val delegate = RoundViewDelegate(this)
}
