/*
 * Uses the shared phone-and-password form as its body. On confirm, it sends the third-party
 * account, phone and password to the activity-scoped AGThirdPartyViewModel.
 */
package bottomsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import app.bottomsheet.RightCloseSheetDialog
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.viewmodel.AGThirdPartyViewModel

/**
 * Binds a third-party account the backend knows no user for to a phone (with its password). On
 * success the sheet closes and onBindSuccess gets the user.
 */
class BindBottomSheet(
    private val thirdParty: ThirdParty,
    private val onBindSuccess: (Any) -> Unit
) : RightCloseSheetDialog() {

    /**
     * The view model is looked up from the activity on each confirm, so it is the activity's
     * instance and outlives the dialog.
     */
    override val bodyContent: @Composable ColumnScope.() -> Unit = {
        PhonePasswordForm(
            BindBottomSheetComposables.phoneLabel, BindBottomSheetComposables.phonePlaceholder,
            BindBottomSheetComposables.passwordLabel, BindBottomSheetComposables.passwordPlaceholder,
            BindBottomSheetComposables.confirmButtonLabel
        ) { phone, password ->
            ViewModelProvider(requireActivity())[AGThirdPartyViewModel::class.java]
                .bindThirdParty(thirdParty, phone, password) { user ->
                    dismissAllowingStateLoss()
                    // The dismissal allows state loss and runs before this call, so the sheet is
                    // already closing when the caller receives the user.
                    onBindSuccess(user)
                }
        }
    }
}
