/*
 * Holds the login sheet and the form it shares with BindBottomSheet. The form keeps the phone and
 * password in remembered state and passes both to onConfirm. The sheet's confirm calls phoneLogin
 * on the activity's AGThirdPartyViewModel; its success callback closes the sheet and then calls
 * onLoginSuccess.
 */
package bottomsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.bottomsheet.RightCloseSheetDialog
import com.norbelia.total.viewmodel.AGThirdPartyViewModel

/**
 * Phone and password login. On success the sheet closes and onLoginSuccess runs.
 */
class LoginBottomSheet(private val onLoginSuccess: () -> Unit) : RightCloseSheetDialog() {

    /**
     * The view model comes from the activity, so login state set there stays after the sheet is
     * gone.
     */
    override val bodyContent: @Composable ColumnScope.() -> Unit = {
        PhonePasswordForm(
            LoginBottomSheetComposables.phoneLabel, LoginBottomSheetComposables.phonePlaceholder,
            LoginBottomSheetComposables.passwordLabel, LoginBottomSheetComposables.passwordPlaceholder,
            LoginBottomSheetComposables.confirmButtonLabel
        ) { phone, password ->
            ViewModelProvider(requireActivity())[AGThirdPartyViewModel::class.java].phoneLogin(phone, password) {
                // Closing happens before the callback, allowing state loss, so onLoginSuccess runs
                // with the sheet already dismissing.
                dismissAllowingStateLoss()
                onLoginSuccess()
            }
        }
    }
}

/**
 * Two fields (phone, password: label and placeholder each) and a confirm button, which is enabled
 * once both are filled.
 */
@Composable
internal fun ColumnScope.PhonePasswordForm(
    firstLabel: @Composable () -> Unit,
    firstPlaceholder: @Composable () -> Unit,
    secondLabel: @Composable () -> Unit,
    secondPlaceholder: @Composable () -> Unit,
    buttonContent: @Composable RowScope.() -> Unit,
    onConfirm: (String, String) -> Unit
) {
    // Remembered for as long as the form stays composed, so the text survives recomposition but
    // starts empty whenever the form is composed anew.
    val phone = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Every edit is trimmed: a pasted " 12345 " is stored as "12345", and a space typed at either
    // end vanishes at once.
    OutlinedTextField(
        value = phone.value,
        onValueChange = { phone.value = it.trim() },
        label = firstLabel,
        placeholder = firstPlaceholder,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        modifier = Modifier.fillMaxWidth()
    )
    // The password is stored untrimmed, so leading and trailing spaces reach onConfirm.
    OutlinedTextField(
        value = password.value,
        onValueChange = { password.value = it },
        label = secondLabel,
        placeholder = secondPlaceholder,
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    )
    // Enabled only when both values are non-empty. A password of spaces alone counts as filled,
    // but a phone of spaces alone is trimmed to empty and keeps the button off.
    Button(
        onClick = { onConfirm(phone.value, password.value) },
        enabled = phone.value.isNotEmpty() && password.value.isNotEmpty(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        content = buttonContent
    )
}
