/*
 * Finds a shown, clickable TextView by its exact text with a depth-first walk; it returns the
 * first match, which lets tests reach dialog buttons.
 */
package popup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The shown, clickable text [text] under [root] (a button of a View dialog or popup), or null. */
internal fun button(root: View, text: String): View? {
    if (root is TextView && root.isShown && root.hasOnClickListeners() && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) button(root.getChildAt(i), text)?.let { return it }
    return null
}
