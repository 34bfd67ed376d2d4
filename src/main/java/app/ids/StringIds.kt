/*
 * Maps readable names to string resource ids for dialogs, permissions, search, theme, VIP and
 * weather screens. Each value is an Int id set up when the object is first used. The text behind
 * it is resolved later through the caller's context.
 */
package app.ids

import com.norbelia.flashlight.R

/** String resources under the names the code reads them by. */
object StringIds {
    val chooseButtonText = R.string.choose_button_text
    val confirmButtonText = R.string.confirm_button_text
    val firstInputText = R.string.first_input_text
    val hintDialogMessage = R.string.hint_dialog_message
    val hintDialogTitle = R.string.hint_dialog_title
    val installedAppsPermission = R.string.installed_apps_permission
    val marketDialogMessage = R.string.market_dialog_message
    val marketDialogTitle = R.string.market_dialog_title
    /**
     * noMoreData is also in ResourceIds, and both hold the same R.string.no_more_data id.
     */
    val noMoreData = R.string.no_more_data
    val notificationPermissionHint = R.string.notification_permission_hint
    val notificationWeatherLabel = R.string.notification_weather_label
    val permissionDenied = R.string.permission_denied
    val searchHint = R.string.search_hint
    val secondInputText = R.string.second_input_text
    val themeScreenTitle = R.string.theme_screen_title
    val vipMessage = R.string.vip_message
    val weatherRefreshTitle = R.string.weather_refresh_title
    val weatherScreenTitle = R.string.weather_screen_title
}
