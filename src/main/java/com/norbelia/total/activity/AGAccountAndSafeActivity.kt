/*
 * Hosts the Compose AccountAndSafeScreen and passes it the activity-scoped view model and the
 * activity itself.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.account.AccountAndSafeScreen
import com.norbelia.total.viewmodel.AccountAndSafeViewModel

/** Account and safety: delete the account, youth mode. */
class AGAccountAndSafeActivity : AccountAndSafeActivityBase() {
    /**
     * viewModels() keeps one instance across configuration changes of this activity.
     */
    private val viewModel by viewModels<AccountAndSafeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AccountAndSafeScreen(viewModel, this)
        }
    }
}
