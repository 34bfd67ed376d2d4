package com.norbelia.total.view.round

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A TextView with a rounded background whose colours and stroke are set through [delegate]. */
class RoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    val delegate = RoundViewDelegate(this)
}

/** Draws the view's background: fill colour, stroke colour and stroke width (dp), round corners. */
class RoundViewDelegate(private val view: View) {
    var backgroundColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            apply()
        }
    var strokeColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            apply()
        }
    var strokeWidth: Int = 0
        set(value) {
            field = value
            apply()
        }
    var cornerRadius: Int = 6
        set(value) {
            field = value
            apply()
        }

    private fun apply() {
        val density = view.resources.displayMetrics.density
        view.background = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = this@RoundViewDelegate.cornerRadius * density
            setStroke((strokeWidth * density).toInt(), strokeColor)
        }
    }
}
