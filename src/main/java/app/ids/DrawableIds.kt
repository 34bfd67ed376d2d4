/*
 * Exposes the placeholder drawable's resource id under one shared name.
 */
package app.ids

import com.norbelia.flashlight.R

/** Drawable resources under the names the code reads them by. */
object DrawableIds {
    val placeholder = R.drawable.placeholder
}
