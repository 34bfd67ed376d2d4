/*
 * Gives the login button's background and text colour resource ids fixed names.
 */
package app.ids

import com.norbelia.flashlight.R

/** Color resources under the names the code reads them by. */
object ColorIds {
    val loginButtonBackground = R.color.login_button_background
    val loginButtonText = R.color.login_button_text
}
