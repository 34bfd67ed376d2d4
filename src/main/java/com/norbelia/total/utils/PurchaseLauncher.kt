/*
 * Two overloads. One starts or downloads a given package and asks the backend, through the view
 * model, only when that app is absent. The other opens the main app named in the admin params, or
 * its store page, or the in-app VIP screen.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import app.support.XUpdateManager
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.viewmodel.AGViewModel
import toast.ToastUtils

/**
 * Opens another app of ours: launches it when installed, otherwise offers it for download.
 */
object PurchaseLauncher {
    /**
     * Not installed: its APK is downloaded from the address the backend gives and handed to the
     * installer; without an address, its store page opens.
     */
    fun launch(activity: Activity, packageName: String, agViewModel: AGViewModel) {
        // launchApp answers whether it started the app; when it did, this returns with no network
        // call.
        if (AppLauncherUtils.launchApp(activity, packageName)) return
        // Success and failure come back as callbacks, and a failure only shows its message as a
        // toast.
        agViewModel.getAppDownloadInfo(packageName, { info ->
            if (info.down_app_url.isEmpty()) ActivityLauncher.openMarketDetail(activity, packageName)
            else XUpdateManager.download(activity, info.down_app_url, 0) {}
        }, { message -> ToastUtils.showText(message) })
    }

    /** Purchases are made in the main app (admin param main_package_name); not installed: its store page. */
    fun launch(context: Context, params: AdminParams) {
        val packageName = params.main_package_name
        // With no main package set, purchases stay on this app's own VIP screen.
        if (packageName.isNullOrEmpty()) {
            ActivityLauncher.openVip(context)
        } else if (!AppLauncherUtils.launchApp(context, packageName)) {
            ActivityLauncher.openMarketDetail(context, packageName)
        }
    }
}
