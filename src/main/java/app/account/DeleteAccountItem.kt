/*
 * Shows a delete-account row whose click opens a confirmation dialog. The dialog's callback shows
 * loading and asks the view model to delete the account. Both outcomes dismiss the loading first;
 * only success then logs out and finishes the host activity.
 */
package app.account

import about.AGAboutItem
import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ids.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.AGAboutBean
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.viewmodel.AccountAndSafeViewModel
import dialog.ConfirmDialog

internal class DeleteAccountItem(
    private val activity: Activity,
    private val baseActivity: BaseActivity,
    private val viewModel: AccountAndSafeViewModel
) {
    @Composable
    fun LazyItemScope.DeleteAccountContent() {
        AGAboutItem(
            agAboutBean = AGAboutBean(
                title = R.string.delete_account,
                icon = R.drawable.ic_delete_account,
                onClick = { confirmDeleteAccount(activity, baseActivity, viewModel) }
            )
        )
    }

    // The account is only deleted once the user confirms.
    private fun confirmDeleteAccount(
        activity: Activity,
        baseActivity: BaseActivity,
        viewModel: AccountAndSafeViewModel
    ) {
        ConfirmDialog.show(activity) {
            deleteAccountAction(baseActivity, viewModel, activity)
        }
    }

    /**
     * Loading is shown before the request so either callback can dismiss it.
     */
    private fun deleteAccountAction(
        baseActivity: BaseActivity,
        viewModel: AccountAndSafeViewModel,
        activity: Activity
    ) {
        baseActivity.showLoading()
        viewModel.deleteAccount(
            success = { onDeleteAccountSuccess(baseActivity, activity) },
            failure = { onDeleteAccountFailure(baseActivity) }
        )
    }

    /**
     * Logout runs after loading is dismissed; finishing the Activity from the composition's
     * context then closes the screen.
     */
    private fun onDeleteAccountSuccess(baseActivity: BaseActivity, activity: Activity) {
        baseActivity.dismissLoading()
        DeviceUtils2.logout()
        activity.finish()
    }

    /**
     * A failed delete only dismisses loading, so the screen stays open.
     */
    private fun onDeleteAccountFailure(baseActivity: BaseActivity) {
        baseActivity.dismissLoading()
    }
}
