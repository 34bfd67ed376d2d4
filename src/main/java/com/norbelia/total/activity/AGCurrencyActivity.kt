/*
 * Hosts the Compose CurrencyScreen with an activity-scoped AGCurrencyViewModel and the activity.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.viewmodel.AGCurrencyViewModel
import currency.ui.CurrencyScreen

/** The currency converter. */
class AGCurrencyActivity : CurrencyActivityBase() {
    /**
     * Public, unlike the view models of the other screens here, so code holding the activity can
     * reach it.
     */
    val viewModel by viewModels<AGCurrencyViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CurrencyScreen(viewModel, this)
        }
    }
}
