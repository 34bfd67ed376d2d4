package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.viewmodel.AGViewModel

/**
 * Opens another app of ours: launches it when installed, otherwise offers it for download.
 */
object PurchaseLauncher {
    /** Not installed: its download page, whose address the backend gives. */
    fun launch(activity: Activity, packageName: String, agViewModel: AGViewModel) {
        if (AppLauncherUtils.launchApp(activity, packageName)) return
        agViewModel.getMarketUrl { url -> WebPageUtils.openInBrowser(activity, url) }
    }

    /** Purchases are made in the main app (admin param main_package_name); not installed: its store page. */
    fun launch(context: Context, params: AdminParams) {
        val packageName = params.main_package_name
        if (packageName.isNullOrEmpty()) {
            ActivityLauncher.openVip(context)
        } else if (!AppLauncherUtils.launchApp(context, packageName)) {
            ActivityLauncher.openMarketDetail(context, packageName)
        }
    }
}
