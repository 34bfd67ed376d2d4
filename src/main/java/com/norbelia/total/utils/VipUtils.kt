/*
 * Gates features behind VIP status, which is read from the stored user info, and formats VIP level
 * text. checkVipAndRun runs the caller's action at once for a VIP user. Otherwise it opens the VIP
 * dialog through VipDialogHelper, with a listener that supplies the point cost and unlock mode,
 * opens the VIP page, or runs the same action when the dialog reports success or that the user is
 * VIP.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.ids.AppContext
import app.ids.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import config.AppConfig
import dialog.VipDialogHelper

object VipUtils {

    private fun getCurrentUserInfo(): AGV2UserInfo? = DeviceUtils2.getUserInfo()

    /**
     * Read fresh on each access; a missing user counts as not VIP.
     */
    val isVip: Boolean
        get() = getCurrentUserInfo()?.isVip == true

    val isPermanentVip: Boolean
        get() = getCurrentUserInfo()?.isPermanentVIP == true

    /**
     * The property getter already compiles to isVip(), so these functions need distinct JVM names
     * to avoid a signature clash.
     */
    @JvmName("isVipNow") fun isVip(): Boolean = isVip

    @JvmName("isPermanentVipNow") fun isPermanentVip(): Boolean = isPermanentVip

    /** The user center row of the account page shows while VIP can be bought. */
    fun isVipEntryEnabled(): Boolean = AppConfig.showPriceOptions()

    /** A launcher held in a Pair runs the action the same way; login from the popup goes through its launcher. */
    fun checkVipAndRun(activity: FragmentActivity, clickView: Pair<ActivityResultLauncher<Intent>, *>, onVip: () -> Unit) =
        checkVipAndRun(activity, Triple(clickView.first, { _: AGV2UserInfo -> }, { _: LoginFailedStatus -> }), onVip = onVip)

    /**
     * Defaults cascade: doSomeThing falls back to onSuccess, which falls back to onVip, and
     * message falls back to tips, which falls back to costIntegralSubject. Only doSomeThing and
     * message reach the dialog; tips matters only as the default for message.
     */
    fun checkVipAndRun(
        activity: FragmentActivity,
        clickView: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>? = null,
        costIntegral: Int = 300,
        costIntegralSubject: String = AppContext.getContext().getString(R.string.default_cost_integral_subject),
        unLockMode: UnLockFunctionMode = UnLockFunctionMode.All,
        tips: String = costIntegralSubject, message: String = tips,
        onVip: () -> Unit = { }, onSuccess: () -> Unit = onVip,
        doSomeThing: () -> Unit = onSuccess
    ) {
        if (isVip) {
            doSomeThing()
        } else {
            VipDialogHelper.showOpenVipDialog(
                activity = activity,
                listener = object : OpenVipTipsDialogListener {
                    override fun costIntegral(): Int {
                        return costIntegral
                    }

                    override fun costIntegralMode(): UnLockFunctionMode {
                        return unLockMode
                    }

                    override fun onOpenVipClick() {
                        ActivityLauncher.openVip(activity)
                    }

                    // Unlocking through the dialog and finding the user already VIP both end in
                    // the same action as the direct VIP path.
                    override fun onDoSomething() {
                        doSomeThing()
                    }

                    override fun onIsVip() {
                        doSomeThing()
                    }
                },
                clickView,
                message
            )
        }
    }

    fun getVipLevelText(
        context: Context,
        vipLevel: Int
    ): String {
        // Only levels 1 to 5 have resource strings; any other level returns a fixed fallback text.
        return when (vipLevel) {
            1 -> context.resources.getString(R.string.vip_level_1)
            2 -> context.resources.getString(R.string.vip_level_2)
            3 -> context.resources.getString(R.string.vip_level_3)
            4 -> context.resources.getString(R.string.vip_level_4)
            5 -> context.resources.getString(R.string.vip_level_5)
            else -> "没处理的情况"
        }
    }

    fun buildVipTips(
        context: Context,
        vipLevel: Int,
        tips: String
    ): String {
        // With tips A and level 2, the result is A-, then the level 2 text, then vip and a space,
        // then the suffix string.
        return "$tips-" +
                getVipLevelText(context, vipLevel) +
                "vip " +
                context.resources.getString(R.string.vip_tips_suffix)
    }
}
