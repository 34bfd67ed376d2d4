/*
 * Maps names to string resource ids for login, payment, language, permissions, saving and the VIP
 * buttons. Most names are camelCase, but the two ag_pay entries keep their resource's snake_case
 * name. Every value is a plain Int id, so callers still need a context to turn it into text.
 */
package app.ids

import com.norbelia.flashlight.R

/** String resources under the names the code reads them by. */
object Strings {
    val ag_pay_order_create_success_with_detail = R.string.ag_pay_order_create_success_with_detail
    val ag_pay_pay_cancel = R.string.ag_pay_pay_cancel
    val alreadyLoggedIn = R.string.already_logged_in
    val backDescription = R.string.back_description
    val bottomDialogButtonText = R.string.bottom_dialog_button_text
    val channelPrimaryHint = R.string.channel_primary_hint
    val channelSecondaryHint = R.string.channel_secondary_hint
    val clickToLogin = R.string.click_to_login
    val copySuccess = R.string.copy_success
    val defaultNickname = R.string.default_nickname
    val followSystemLanguage = R.string.follow_system_language
    val language = R.string.language
    val languageSwitchTips = R.string.language_switch_tips
    val locationPermissionDenied = R.string.location_permission_denied
    val locationPermissionRationale = R.string.location_permission_rationale
    /**
     * loginFailed holds the same R.string.login_failed id as ResourceIds.loginFailed, so either
     * name reaches the same text.
     */
    val loginFailed = R.string.login_failed
    val networkUnavailable = R.string.network_unavailable
    val orderTitlePrefix = R.string.order_title_prefix
    val orderTitleSuffix = R.string.order_title_suffix
    val payButton = R.string.pay_button
    val payNoticeConfirm = R.string.pay_notice_confirm
    val payNoticeMessage = R.string.pay_notice_message
    val payNoticeTitle = R.string.pay_notice_title
    val pleaseLogin = R.string.please_login
    val recordAudioPermissionDenied = R.string.record_audio_permission_denied
    val saveFailed = R.string.save_failed
    val saveSuccess = R.string.save_success
    val selectAmount = R.string.select_amount
    val storagePermissionHint = R.string.storage_permission_hint
    val switchedToDefaultLanguage = R.string.switched_to_default_language
    val vipButtonText = R.string.vip_button_text
    val vipLargeButtonText = R.string.vip_large_button_text
    val vipTextButtonText = R.string.vip_text_button_text
    val wechatNotInstalled = R.string.wechat_not_installed
}
