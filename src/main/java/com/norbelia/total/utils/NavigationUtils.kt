/*
 * Each function forwards to one target: ActivityLauncher, SupportNavigator, XUpdateManager,
 * WebPageUtils, ToolbarUtils or a direct startActivity. Several names lead to the same place, so
 * changing a target inside ActivityLauncher changes all of its aliases at once, while pointing one
 * alias somewhere else splits a group the screens treat as the same. No state is kept here; the
 * only work done in this object is building the share intent.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.support.XUpdateManager
import com.norbelia.flashlight.R
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.activity.integral.IntegralDetailActivity
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.databinding.AgToolbarBinding
import com.norbelia.total.viewmodel.AGViewModel
import help.HelpConfig
import link.AppLink

/**
 * Where the screens send the user. Most ways lead through ActivityLauncher, SupportNavigator and
 * the update manager; this only gives them the names the screens use.
 */
object NavigationUtils {

    /** The screen's toolbar: the title, and back finishes the screen. */
    fun setup(activity: AppCompatActivity, titleText: Int, mViewBinding: AgToolbarBinding) =
        ToolbarUtils.setToolbar(activity, activity.getString(titleText), mViewBinding)

    /** Fetched admin params are kept, so every screen reads them from now on. */
    fun applyAdminParams(activity: Activity, params: AdminParams) = NetParamsStore.saveNetParams(params)

    // ---- account, VIP, points ----

    fun openUserCenter(context: Context) = ActivityLauncher.openVipCenter(context)

    /**
     * openUserInfo and openProfile open the same personal info screen.
     */
    fun openUserInfo(context: Context) = ActivityLauncher.openPersonalInfo(context)

    fun openProfile(context: Context) = ActivityLauncher.openPersonalInfo(context)

    fun openVip(context: Context) = ActivityLauncher.openVip(context)

    fun openAbout(context: Context) = ActivityLauncher.openAbout(context)

    /** Buying points. */
    fun navigateToAccountRecharge(context: Context) =
        context.startActivity(Intent(context, IntegralActivity::class.java))

    /** Withdrawals are entries of the points history. */
    fun openWithdrawList(context: Context) =
        context.startActivity(Intent(context, IntegralDetailActivity::class.java))

    // ---- support ----

    fun openPrivacyPolicy(context: Context) = SupportNavigator.openPrivacyPolicy(context)

    /**
     * The same target as openPrivacyPolicy, taking an Activity instead of a Context.
     */
    fun openPrivacy(activity: Activity) = SupportNavigator.openPrivacyPolicy(activity)

    fun openUserAgreement(context: Context) = SupportNavigator.openUserAgreement(context)

    fun openFeedback(activity: Activity) = ActivityLauncher.startFeedback(activity)

    /**
     * openContact, openCustomerService and openReportComplaints all open the same contact screen.
     */
    fun openContact(activity: Activity) = ActivityLauncher.openContact(activity)

    fun openCustomerService(activity: Activity) = ActivityLauncher.openContact(activity)

    fun openReportComplaints(activity: Activity) = ActivityLauncher.openContact(activity)

    fun openSupport(activity: Activity) = ActivityLauncher.openSupportPage(activity)

    /**
     * HelpConfig gives the help URL for this context, and the page opens through WebPageUtils.
     */
    fun openHelp(context: Context) = WebPageUtils.openHelp(context, HelpConfig.getHelpUrl(context))

    /**
     * checkUpdate and openUpdate both start the update check; only the parameter type differs.
     */
    fun checkUpdate(context: Context) = XUpdateManager.update(context)

    fun openUpdate(activity: Activity) = XUpdateManager.update(activity)

    // ---- sharing, rating, other apps ----

    /** The system share sheet with the app's link. */
    fun share(activity: Activity) {
        // A plain-text send whose subject is the app name and whose text is the link from AppLink.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, AppLink.link())
        // Wrapped in a chooser so the user picks the target each time, and started through
        // ActivityLauncher.safeStartActivity rather than a plain startActivity.
        ActivityLauncher.safeStartActivity(activity, Intent.createChooser(intent, activity.getString(R.string.share)))
    }

    /**
     * Another name for share.
     */
    fun shareApp(activity: Activity) = share(activity)

    /**
     * rate and openRate both open this app's store page.
     */
    fun rate(activity: Activity) = ActivityLauncher.openMarketDetail(activity)

    fun openRate(activity: Activity) = ActivityLauncher.openMarketDetail(activity)

    /**
     * openMarket and openStore reach different ActivityLauncher entries, and which page each one
     * opens is decided there.
     */
    fun openMarket(activity: Activity) = ActivityLauncher.openMarket(activity)

    fun openStore(activity: Activity) = ActivityLauncher.openAppStore(activity)

    /**
     * The view model and the package name go on to ActivityLauncher; nothing is fetched here.
     */
    fun openAppDetail(activity: Activity, packageName: String, agViewModel: AGViewModel) =
        ActivityLauncher.openMarketApp(activity, packageName, agViewModel)
}
