/*
 * Converts a drawable's intrinsic size to a Compose Size, and provides a lazily created Handler on
 * the main looper.
 */
package app.size

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

fun Drawable.drawableSize(): Size {
    // A drawable with no intrinsic size reports -1, so either negative dimension gives
    // Unspecified.
    if (this.intrinsicWidth < 0 || this.intrinsicHeight < 0) {
        return Size.Unspecified
    }
    return Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
}

val mainHandler: Handler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
