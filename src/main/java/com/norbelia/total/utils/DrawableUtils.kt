/*
 * Loads a drawable resource and tints it with a color resource. It returns null when the drawable
 * cannot be loaded.
 */
package com.norbelia.total.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {
    fun getTintedDrawable(context: Context, drawableId: Int, tintColorId: Int): Drawable? {
        val drawable: Drawable? = ContextCompat.getDrawable(context, drawableId)
        if (drawable != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable.mutate()
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, tintColorId))
        }
        return drawable
    }

}
