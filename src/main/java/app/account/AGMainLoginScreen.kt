/*
 * Wraps the login UI in the app theme and pads it clear of the system bars. The view model,
 * activity and success callback go to LoginContent unchanged.
 */
package app.account

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.viewmodel.AGThirdPartyViewModel
import ui.compose.LoginContent

@Composable
fun AGMainLoginScreen(
    thirdPartyViewModel: AGThirdPartyViewModel,
    activity: AGLoginActivity,
    onLoginSuccess: () -> Unit
) {

    AppTheme {
        // LoginContent takes its arguments positionally, so the modifier must stay second, between
        // the view model and the activity.
        LoginContent(
            thirdPartyViewModel,
            Modifier.windowInsetsPadding(WindowInsets.systemBars),
            activity,
            onLoginSuccess
        )
    }

}
