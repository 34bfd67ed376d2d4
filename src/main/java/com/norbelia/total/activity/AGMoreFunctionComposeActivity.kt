/*
 * Hosts the Compose "more functions" screen and decides where its market entry leads. The checks
 * run in order. When the web market is enabled, the view model supplies a URL through a callback
 * and that URL is opened with WebPageUtils. Otherwise the four store channels open the app store,
 * and any other channel opens the market app by package name.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.UmengHelper
import com.norbelia.total.utils.WebPageUtils
import com.norbelia.total.viewmodel.AGViewModel
import ui.MoreFunctionScreen

class AGMoreFunctionComposeActivity : MoreFunctionActivityBase() {

    val viewModel: AGViewModel by viewModels<AGViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MoreFunctionScreen(
                onMarketClick = {
                    if (UmengHelper.useWebMarket()) {
                        viewModel.getMarketUrl { url ->
                            WebPageUtils.openUrl(this, url)
                        }
                    } else if (UmengHelper.isFirstStoreChannel() || UmengHelper.isSecondStoreChannel() || UmengHelper.isThirdStoreChannel() || UmengHelper.isFourthStoreChannel()) {
                        ActivityLauncher.openAppStore(this)
                    } else {
                        ActivityLauncher.openMarketApp(this, "com.norbelia.market", viewModel)
                    }

                }
            )
        }
    }
}
