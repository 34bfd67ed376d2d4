/*
 * Exposes the dialog icon drawable's resource id to callers by name.
 */
package app.ids

import com.norbelia.flashlight.R

/** Drawable resources under the names the code reads them by. */
object IconIds {
    val dialogIcon = R.drawable.dialog_icon
}
