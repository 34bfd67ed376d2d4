/*
 * Maps camelCase names to string resource ids such as blocked_tip, login_failed and no_more_data.
 * Each value is a plain Int id.
 */
package app.ids

import com.norbelia.flashlight.R

/** String resources under the names the code reads them by. */
object ResourceIds {
    val blockedTip = R.string.blocked_tip
    val integralDetail = R.string.integral_detail
    val loginFailed = R.string.login_failed
    val loginFailedMessage = R.string.login_failed_message
    val noMoreData = R.string.no_more_data
}
