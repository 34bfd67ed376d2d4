/*
 * Builds the account-and-safety screen: a titled back page holding a full-size list on the theme
 * background. The list has a delete-account row and then a youth-mode row.
 */
package app.account

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ids.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.viewmodel.AccountAndSafeViewModel
import ui.compose.AGBack

@Composable
fun AccountAndSafeScreen(
    viewModel: AccountAndSafeViewModel,
    activity: BaseActivity
) {
    // The composition's context must be an Activity or this cast throws; a successful delete
    // finishes this activity.
    val contextActivity = LocalContext.current as Activity
    AGBack(
        title = R.string.account_and_safe,
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxSize(1f)
                    .background(MaterialTheme.colorScheme.background),
            ) {
                // Each row helper is built again whenever its item composes.
                item {
                    with(DeleteAccountItem(contextActivity, activity, viewModel)) { DeleteAccountContent() }
                }
                item {
                    with(YouthModItem(activity)) { YouthModContent() }
                }
            }
        }
    )
}
