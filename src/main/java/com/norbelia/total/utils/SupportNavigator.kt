/*
 * Opens the two legal documents full screen through WebPageUtils, each at its own fixed address.
 */
package com.norbelia.total.utils

import android.content.Context

/** The privacy policy and the user agreement, in the in-app web view. */
object SupportNavigator {
    /**
     * The addresses are fixed here, so moving a document means changing these constants.
     */
    private const val PRIVACY_POLICY_URL = "https://docs.example/docs/app/other/privacy_policy"
    private const val USER_AGREEMENT_URL = "https://docs.example/docs/app/other/user_agreement"

    fun openPrivacyPolicy(context: Context) = WebPageUtils.openFullScreenWebView(context, PRIVACY_POLICY_URL)

    fun openUserAgreement(context: Context) = WebPageUtils.openFullScreenWebView(context, USER_AGREEMENT_URL)
}
