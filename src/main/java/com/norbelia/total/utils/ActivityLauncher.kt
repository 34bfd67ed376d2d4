/*
 * Opens app screens, store pages and share flows from callers that hold a Context or Activity.
 * Most functions build an explicit Intent for one screen class and call startActivity directly, so
 * any exception from the start reaches the caller. openAbout goes through safeStartActivity, which
 * turns failures into a false result, and openMarketDetail catches everything and shows a toast
 * instead. Several entry points only forward to others, such as openPointsCenter to
 * openIntegralSystem, openVipCenter to openVip, and openSupportPage and openAppStore to
 * openMarketDetail. showConfirmDialog builds a three-button share dialog whose custom view shows a
 * QR code of AppLink.link().
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.R
import com.norbelia.total.activity.AGADSettingActivity
import com.norbelia.total.activity.AGAboutComposeActivity
import com.norbelia.total.activity.AGContactActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.AGFeedbackListActivity
import com.norbelia.total.activity.AGLanguageComposeActivity
import com.norbelia.total.activity.AGMarketActivity
import com.norbelia.total.activity.AGMoreFunctionComposeActivity
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.integral.IntegralSystemActivity
import com.norbelia.total.viewmodel.AGViewModel
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.util.TextInfo
import link.AppLink
import toast.ToastUtils

object ActivityLauncher {

    fun openMoreFunctions(activity: Context) = activity.startActivity(Intent(activity, AGMoreFunctionComposeActivity::class.java))

    /**
     * Defaults let callers pass only the fields they need. The positional call into
     * createFeedbackIntent relies on its parameter order: content, contentHint, title, desc,
     * category, requireImage.
     */
    fun startFeedback(
        context: Context,
        content: String = "",
        title: String = "",
        desc: String = "",
        contentHint: String = "",
        category: String = "意见反馈",
        requireImage: Boolean = false
    ) = context.startActivity(createFeedbackIntent(context, content, contentHint, title, desc, category, requireImage))

    /**
     * Every extra is always written, so the feedback screen receives empty strings rather than
     * missing keys for fields the caller left out.
     */
    fun createFeedbackIntent(
        context: Context,
        content: String,
        contentHint: String,
        title: String,
        desc: String,
        category: String,
        requireImage: Boolean
    ): Intent = Intent(context, AGFeedBackActivity::class.java).apply {
        putExtra("content", content)
        putExtra("contentHint", contentHint)
        putExtra("title", title)
        putExtra("desc", desc)
        putExtra("category", category)
        // The extra key differs from the parameter name, so readers of this intent must use
        // "isRequireImage".
        putExtra("isRequireImage", requireImage)
    }


    fun openPointsCenter(activity: Context) = openIntegralSystem(activity)

    /**
     * Builds a market details URI for the given package, which is this app's own package by
     * default. The new-task flag lets a non-Activity context start it. Any exception, including no
     * installed handler for the market scheme, is caught, printed and shown as a toast, so nothing
     * is thrown to the caller.
     */
    fun openMarketDetail(context: Context, packageName: String = context.packageName) {
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showToastById(R.string.open_market_failed)
            e.printStackTrace()
        }
    }

    fun openMarket(activity: Context) = activity.startActivity(Intent(activity, AGMarketActivity::class.java))

    /**
     * This is the only screen launcher here that uses safeStartActivity. Its boolean result is
     * dropped, so a failed start is silent apart from the printed stack trace.
     */
    fun openAbout(context: Context) {
        safeStartActivity(context, Intent(context, AGAboutComposeActivity::class.java))
    }

    fun openAdSettings(activity: Context) = activity.startActivity(Intent(activity, AGADSettingActivity::class.java))

    fun openContact(activity: Context) = activity.startActivity(Intent(activity, AGContactActivity::class.java))

    fun openIntegralSystem(activity: Context) = activity.startActivity(Intent(activity, IntegralSystemActivity::class.java))

    fun openLanguage(context: Context) = context.startActivity(Intent(context, AGLanguageComposeActivity::class.java))

    /**
     * Despite the name, this passes all three arguments unchanged to PurchaseLauncher.launch.
     */
    fun shareApp(activity: Activity, packageName: String, agViewModel: AGViewModel) =
        PurchaseLauncher.launch(activity, packageName, agViewModel)

    fun openPersonalInfo(context: Context) = context.startActivity(Intent(context, AGPersonalInformationActivity::class.java))

    fun openTheme(activity: Context) = activity.startActivity(Intent(activity, AGThemeComposeActivity::class.java))

    fun openVip(activity: Context) = activity.startActivity(Intent(activity, VipOpenActivity::class.java))

    fun openVipCenter(context: Context) = openVip(context)

    fun openMembershipTerms(context: Context) = WebPageUtils.openMembershipTerms(context)

    fun openLoginPage(activity: FragmentActivity) = LoginUtils.launchLogin(activity)

    /** "Support us": a good rating in the app store. */
    fun openSupportPage(context: Context) = openMarketDetail(context)

    fun openAppStore(context: Context) = openMarketDetail(context)

    /**
     * This also reaches PurchaseLauncher.launch, through shareApp.
     */
    fun openMarketApp(activity: Activity, packageName: String, agViewModel: AGViewModel) =
        shareApp(activity, packageName, agViewModel)

    /** From the feedback screen: the feedback sent so far. */
    fun openFromFeedback(activity: Activity) =
        activity.startActivity(Intent(activity, AGFeedbackListActivity::class.java))

    /**
     * The show call takes title, message, OK, cancel and other-button texts in that order. The OK
     * button copies the app link and toasts, cancel shares the APK through a chooser, and the
     * other button shares it over Bluetooth. Each listener returns false, so DialogX's default
     * close-on-click is not blocked. The vertical orientation stacks the three buttons, and only
     * the OK text is recoloured and bolded.
     */
    fun showConfirmDialog(context: Activity) {
        MessageDialog.show(
            context.getString(R.string.share), context.getString(R.string.ag_share_msg),
            context.getString(R.string.ag_ic_link_copy), context.getString(R.string.share),
            context.getString(R.string.share_bluetooth)
        ).setCustomView(
            DialogImageBindView(R.layout.ag_dialog_customview)
        ).setButtonOrientation(LinearLayout.VERTICAL)
            .setOkButton { _: MessageDialog?, _: View? ->
                ClipboardUtils.copyToClipboard(context, AppLink.link())
                ToastUtils.showToast(context.getString(R.string.ag_ic_link_copied))
                false
            }.setCancelButton { _: MessageDialog?, _: View? ->
                ApkShareUtils.shareApk(context)
                false
            }.setOtherButton { _: MessageDialog?, _: View? ->
                ApkShareUtils.shareApkViaBluetooth(context)
                false
            }.setOkTextInfo(TextInfo().setFontColor(Color.parseColor("#EB5545")).setBold(true))
    }

    /**
     * This returns true only when both arguments are non-null and startActivity returns without
     * throwing. A null context or intent returns false without trying. Every exception is printed
     * and turned into false; the two specific catch blocks behave the same as the general one.
     */
    fun safeStartActivity(context: Context?, intent: Intent?): Boolean {
        if (context != null && intent != null) {
            try {
                context.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                return false
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                return false
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    private class DialogImageBindView(layoutId: Int) : OnBindView<MessageDialog>(layoutId) {
        override fun onBind(dialog: MessageDialog, v: View) {
            // The !! throws if the inflated layout has no iv_image view. The QR bitmap is
            // generated anew on every bind.
            val iconImageView = v.findViewById<ImageView>(R.id.iv_image)!!
            iconImageView.setImageBitmap(QRCodeUtils.createQrCode(AppLink.link()))
        }
    }
}
