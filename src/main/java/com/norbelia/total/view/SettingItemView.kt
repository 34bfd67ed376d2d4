/*
 * A text row styled in code: vertically centred text, at least 52 dp tall with 16 dp side padding,
 * and made clickable and focusable so it reacts to taps and key focus.
 */
package com.norbelia.total.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** One row of the about screens: its text (android:text), the whole row tappable. */
class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        minHeight = (52 * resources.displayMetrics.density).toInt()
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        isClickable = true
        isFocusable = true
    }

    /**
     * Both listener setters only forward to setOnClickListener; passing null removes the listener.
     */
    fun setOnItemClickListener(listener: OnClickListener?) = setOnClickListener(listener)

    fun setClickListener(listener: OnClickListener?) = setOnClickListener(listener)
}
