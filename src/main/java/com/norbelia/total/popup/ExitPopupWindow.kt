/*
 * Shows an exit popup whose rows lead to feedback, settings, rating, privacy, closing the
 * activity, or one of two ad flows. The popup library inflates the layout from getInnerLayoutId,
 * then onCreate sets up the window and calls initViews, which binds each row to a handle...Click
 * method. Each handler ends by calling dismiss(). The two ad handlers only start an asynchronous
 * TTAdSdk load, and the work after it happens in listener callbacks that keep the activity. A
 * non-null clickListener replaces the built-in rate action.
 */
package com.norbelia.total.popup

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.utils.ActivityUtils
import com.norbelia.total.utils.AdSizeUtils
import com.norbelia.total.utils.AppUtils
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.PurchaseUtils
import toast.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
import com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import base.R
import base.RewardAdHelper
import control.AdSwitch
import toast.ToastUtils as ToastHelper
import ui.WindowHelper
import ad.AdConfig
import ad.AdHelper as AdManager
import ads.AdSettings
import ads.UserManager

/**
 * Popup on BasePopupView for a FragmentActivity. clickListener is optional and affects only the
 * rate row; null keeps handleRateClick.
 */
@SuppressLint("ViewConstructor")
class ExitPopupWindow(
    val activity: FragmentActivity,
    private val clickListener: View.OnClickListener?) : BasePopupView(activity) {

    /**
     * Runs from onCreate after super.onCreate. It wires every control in the layout; the view ids
     * must exist in R.layout.popup_exit.
     */
    private fun initViews() {

        // 获取所有需要设置点击事件的视图
        val rl_backgroundExit = findViewById<RelativeLayout>(R.id.exit_popup_exit)!!
        // The video-ad row and its TextView are looked up apart: visibility is set on the row,
        // while the click is attached to the inner tv_videoAd further down.
        val rl_backgroundAdVideo = findViewById<RelativeLayout>(R.id.exit_popup_video_ad_row)!!
        // This view starts the rewarded-ad flow through handleRewardClick, and unlike the video-ad
        // row no visibility is set on it here.
        val tv_VipRecovery = findViewById<TextView>(R.id.exit_popup_vip_recovery)!!
        val rl_feedback = findViewById<View>(R.id.exit_popup_feedback)!!
        // Every lookup ends in !!, so an id missing from the layout throws NullPointerException
        // while the popup is being created.
        val iv_dismiss = findViewById<View>(R.id.exit_popup_dismiss)!!

        // 设置取消按钮的点击事件
        iv_dismiss.setOnClickListener { handleDismissClick(it) }

        // 设置反馈区域的显示和点击事件
        rl_feedback.visibility = if (AdSwitch.isEnabled()) View.VISIBLE else View.GONE
        // The listener is attached even when the row is GONE. A gone view takes no taps, so it
        // only fires while AdSwitch.isEnabled() returned true.
        rl_feedback.setOnClickListener { handleFeedbackClick(it) }

        // 设置设置按钮的点击事件
        findViewById<RelativeLayout>(R.id.exit_popup_settings)!!.setOnClickListener { handleSettingsClick(it) }

        // 获取视频广告按钮
        val tv_videoAd = findViewById<TextView>(R.id.exit_popup_video_ad)!!

        // 设置广告背景的显示和点击事件
        rl_backgroundAdVideo.visibility =
            if (AdManager.isAdEnabled() && !UserManager.isVip() && !PurchaseUtils.isPurchased()) View.VISIBLE else View.GONE
        // The row shows only when all three checks pass (ads enabled, not VIP, not purchased); any
        // one failing hides it. handleVideoAdClick checks again at tap time, using
        // AdSettings.isAdOpen instead of AdManager.isAdEnabled.
        tv_videoAd.setOnClickListener { handleVideoAdClick(it) }

        val rl_backgroundRate = findViewById<RelativeLayout>(R.id.exit_popup_rate)!!

        // 设置广告恢复视图的点击事件
        tv_VipRecovery.setOnClickListener { handleRewardClick(it) }

        // 显示横幅广告
        val frameLayout = findViewById<FrameLayout>(R.id.exit_popup_banner)!!
        // A banner is requested into frameLayout each time initViews runs.
        AdManager.showBanner(activity, frameLayout)

        // 设置退出按钮的点击事件
        rl_backgroundExit.setOnClickListener { handleExitClick(it) }

        // 设置评分背景的点击事件
        if (clickListener == null) {
            // With no external listener, the built-in handler opens rating and then dismisses.
            rl_backgroundRate.setOnClickListener { handleRateClick(it) }
        } else {
            // The caller's listener replaces the built-in one entirely, so this popup does not
            // call dismiss() for a rate tap. The caller has to close it if that is wanted.
            rl_backgroundRate.setOnClickListener(clickListener)
        }

        // 设置隐私政策的点击事件
        findViewById<RelativeLayout>(R.id.exit_popup_privacy)!!.setOnClickListener { handlePrivacyClick(it) }
    }

    /**
     * Closes the popup with no other action.
     */
    private fun handleDismissClick(view: View) {
        dismiss()
    }

    /**
     * Every handler runs its action first and calls dismiss() last.
     */
    private fun handleFeedbackClick(view: View) {
        AppUtils.openFeedback(activity)
        dismiss()
    }

    private fun handleSettingsClick(view: View) {
        ActivityUtils.openSettings(activity)
        dismiss()
    }

    /**
     * The ad loads asynchronously, and dismiss() at the end runs without waiting for the
     * load. The callbacks keep a reference to the activity.
     */
    private fun handleVideoAdClick(view: View) {
        // All three conditions must hold. If any fails, nothing loads, but dismiss() at the end
        // still runs.
        if (!PurchaseUtils.isPurchased() && AdSettings.isAdOpen() && !UserManager.isVip()) {
            val codeId = AdConfig.getFullScreenId()
            // An empty id shows a toast and skips loading. If AdSettings.isAdReady() is false,
            // nothing happens and no message is shown.
            if (codeId == "") {
                ToastUtils.toast("穿山甲插屏广告位id为空")
            } else if (AdSettings.isAdReady()) {
                val adSlot = AdSlot.Builder()
                    .setCodeId(codeId) // 广告位id
                    .setExpressViewAcceptedSize(
                        AdSizeUtils.getWidth(activity).toFloat(),
                        AdSizeUtils.getHeight(activity).toFloat()
                    ) //期望模板广告view的size,单位dp
                    .setSupportDeepLink(true)
                    .setOrientation(1) //必填参数，期望视频的播放方向
                    .build()
                // The interaction callbacks below capture this local flag, so each click gets its
                // own flag starting at false.
                var rewarded = false
                // A new ad-native object is created from the activity on every click.
                val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)
                ttAdNative.loadFullScreenVideoAd(adSlot, object : FullScreenVideoAdListener {
                    // Load failures are ignored here: nothing is logged or shown, and by then the
                    // popup has already been dismissed.
                    override fun onError(code: Int, message: String?) {
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        // A null ad ends the flow without any message.
                        if (ad == null) {
                            return
                        }
                        // The ad is shown first, and the interaction listener is attached only
                        // after that call returns.
                        ad.showFullScreenVideoAd(activity)
                        ad.setFullScreenVideoAdInteractionListener(object :
                            FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                            }

                            override fun onAdVideoBarClick() {
                                if (!rewarded) {
                                    rewarded = true
                                }
                            }

                            // finishAd runs inside try/catch, so an exception from it is printed
                            // instead of escaping the SDK callback.
                            override fun onAdClose() {
                                try {
                                    AdSwitch.finishAd(activity)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                                if (!rewarded) {
                                    rewarded = true
                                }
                            }

                            override fun onVideoComplete() {
                                if (!rewarded) {
                                    rewarded = true
                                }
                            }

                            // This path calls finishAd without the try/catch that onAdClose uses.
                            override fun onSkippedVideo() {
                                AdSwitch.finishAd(activity)
                            }
                        })
                    }

                    // Both cache callbacks are empty; showing is driven only by
                    // onFullScreenVideoAdLoad.
                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    }
                })
            }
        }
        // This runs as soon as the load request is issued, so the popup closes before any ad
        // appears.
        dismiss()
    }


    /**
     * The load runs inside the block given to RewardAdHelper.showRewardAd, and dismiss() runs without
     * waiting for it.
     */
    private fun handleRewardClick(view: View) {
        // Same gate as the video-ad handler. If it fails, RewardAdHelper is not called at all.
        if (!PurchaseUtils.isPurchased() && AdSettings.isAdOpen() && !UserManager.isVip()) {
            // RewardAdHelper.showRewardAd receives the block, and that helper decides whether and
            // when the block runs.
            RewardAdHelper.showRewardAd(activity) {
                val tag = "PangolinAds"
                // id is the MMKV key for the reward flag; the writes below run only when it is
                // non-empty.
                val id = ""
                var rewarded = false

                // When the ad is not ready, the block ends without loading and without any
                // message.
                if (AdSettings.isAdReady()) {
                    val codeId: String = AdConfig.getRewardId()
                    if (codeId == "") {
                        // An empty reward id shows two toasts, a literal text and a string
                        // resource, before leaving the block.
                        ToastUtils.toast("穿山甲激励视频广告位id为空")
                        ToastHelper.show(R.string.exit_popup_reward_unavailable)
                        // This return leaves only the lambda, so dismiss() below still runs.
                        return@showRewardAd
                    }
                    val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)


                    // 创建广告请求参数AdSlot
                    val adSlot: AdSlot = AdSlot.Builder()
                        .setCodeId(codeId)
                        .setOrientation(1) //必填参数，期望视频的播放方向
                        .setMediationAdSlot(
                            MediationAdSlot.Builder().build()
                        )
                        .setExpressViewAcceptedSize(
                            AdSizeUtils.getWidth(activity).toFloat(),
                            AdSizeUtils.getHeight(activity).toFloat()
                        )
                        .build()

                    // Every callback on this listener arrives after the load starts, which is
                    // normally after the popup has been dismissed.
                    ttAdNative.loadRewardVideoAd(adSlot, object : RewardVideoAdListener {
                        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                            LogUtils.log(tag, "Callback --> onRewardVideoAdLoad")
                            // Playback starts before setRewardAdInteractionListener, so the
                            // listener is registered after the show call.
                            ad.showRewardVideoAd(activity) //立即播放广告
                            ad.setRewardAdInteractionListener(object :
                                RewardAdInteractionListener {
                                override fun onAdShow() {
                                }

                                override fun onAdVideoBarClick() {
                                }

                                override fun onAdClose() {
                                }

                                override fun onVideoComplete() {
                                }

                                override fun onVideoError() {
                                }

                                override fun onRewardArrived(
                                    isRewardValid: Boolean,
                                    rewardType: Int,
                                    extraInfo: Bundle?
                                ) {
                                    // onRewardArrived and onRewardVerify share the rewarded flag.
                                    // Whichever fires first does the MMKV write and sets the flag,
                                    // and later calls of either do nothing.
                                    if (!rewarded) {
                                        if (id.isNotEmpty()) {
                                            val kv = MMKV.defaultMMKV()
                                            kv.encode(id, true)
                                        }
                                        rewarded = true
                                    }
                                }

                                override fun onRewardVerify(
                                    rewardVerify: Boolean,
                                    rewardAmount: Int,
                                    rewardName: String?,
                                    errorCode: Int,
                                    errorMsg: String?
                                ) {
                                    if (!rewarded) {
                                        if (id.isNotEmpty()) {
                                            val kv = MMKV.defaultMMKV()
                                            kv.encode(id, true)
                                        }
                                        rewarded = true
                                    }
                                }

                                // In this flow finishAd is called only on skip, because onAdClose
                                // above is empty. The try/catch keeps its exception inside the
                                // callback.
                                override fun onSkippedVideo() {
                                    LogUtils.log(tag, "onSkippedVideo")
                                    try {
                                        AdSwitch.finishAd(activity)
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }

                        // Load errors are logged under the tag and also shown as a toast with the
                        // code and message.
                        override fun onError(code: Int, message: String) {
                            LogUtils.log(tag, "Callback --> onError: $code, $message")
                            ToastUtils.toast("穿山甲激励视频广告加载失败 失败code:$code 失败原因 :$message")
                        }

                        override fun onRewardVideoCached() {}
                        // Caching is only logged; the ad is shown from onRewardVideoAdLoad
                        // instead.
                        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                            LogUtils.log(tag, "Callback --> onRewardVideoCached")
                        }
                    })
                }
            }
        }
        // Runs right after showRewardAd returns, without waiting for the block or the ad.
        dismiss()
    }

    /**
     * The activity is finished before dismiss() runs.
     */
    private fun handleExitClick(view: View) {
        // finish() only asks the activity to close, so dismiss() still runs on the popup in the
        // same call.
        activity.finish()
        dismiss()
    }

    private fun handleRateClick(view: View) {
        ActivityUtils.openRate(activity)
        dismiss()
    }

    private fun handlePrivacyClick(view: View) {
        AppUtils.openPrivacy(activity)
        dismiss()
    }

    /**
     * The popup library inflates this layout, and every findViewById in initViews depends on its
     * ids.
     */
    override fun getInnerLayoutId(): Int {
        return R.layout.popup_exit
    }

    /**
     * The order is super.onCreate, then WindowHelper.setup, then initViews. The cast throws if the popup
     * was built with a FragmentActivity that is not an AppCompatActivity.
     */
    override fun onCreate() {
        super.onCreate()
        WindowHelper.setup(context as AppCompatActivity)
        initViews()
    }
}
