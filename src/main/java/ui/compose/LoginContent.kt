/*
 * Every login button goes through withConsent, which runs the action at once when
 * viewModel.isAgree is true and otherwise opens AGBottomDialogUtils' sheet, passing it the consent
 * state and the action. Which buttons appear depends on the view model's oneKeyReady state,
 * LoginUtils' WeChat check and whether a QQ app id is set; only the last button always appears.
 * The one-key and QQ buttons pass onLoginSuccess on, while the WeChat button only starts WeChat's
 * flow.
 */
package ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.utils.AGBottomDialogUtils
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.viewmodel.AGThirdPartyViewModel

/**
 * The login screen's body: the ways to log in this build offers, and the privacy consent each
 * needs first (asked for in a sheet when the box isn't ticked). onLoginSuccess runs once a way has
 * given the app a session; a WeChat login comes back through WXEntryActivity instead.
 */
@Composable
fun LoginContent(
    viewModel: AGThirdPartyViewModel,
    modifier: Modifier,
    activity: AGLoginActivity,
    onLoginSuccess: () -> Unit
) {
    // The sheet gets the isAgree state object itself, the same one PrivacyPolicyCheckbox gets
    // below, rather than a copy of its value.
    val withConsent: (() -> Unit) -> Unit = { action ->
        if (viewModel.isAgree.value) action() else AGBottomDialogUtils.showAgreeAndLogin(viewModel.isAgree, action)
    }
    // One modifier shared by all login buttons, so they line up at full width with 6 dp above and
    // below each.
    val buttonModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 6.dp)

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.app_icon),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier.size(96.dp)
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.login_tip),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(32.dp))

        // oneKeyReady is read as state here, so the one-key button appears on its own once the
        // view model sets it true.
        if (viewModel.oneKeyReady.value) {
            Button(
                onClick = { withConsent { viewModel.oneKeyLogin(activity, onLoginSuccess) } },
                modifier = buttonModifier
            ) { Text(stringResource(R.string.login_one_click)) }
        }
        // Checked again on every recomposition; when it returns false, no WeChat button is shown.
        if (LoginUtils.isWechatLoginSupported()) {
            OutlinedButton(
                onClick = { withConsent { LoginUtils.loginWithWechat(activity) } },
                modifier = buttonModifier
            ) { Text(stringResource(R.string.login_with_wechat)) }
        }
        // A null or empty QQ app id hides this button.
        if (!LoginUtils.getQqAppId().isNullOrEmpty()) {
            OutlinedButton(
                onClick = { withConsent { viewModel.qqLogin(activity, onLoginSuccess) } },
                modifier = buttonModifier
            ) { Text(stringResource(R.string.login_with_qq)) }
        }
        OutlinedButton(
            onClick = { withConsent { LoginUtils.loginWithQq(activity, onLoginSuccess) } },
            modifier = buttonModifier
        ) { Text(stringResource(R.string.login_with_phone)) }

        Spacer(modifier = Modifier.height(24.dp))
        // The checkbox and withConsent read the same isAgree value, so what the box shows is what
        // the buttons act on.
        PrivacyPolicyCheckbox(viewModel.isAgree)
    }
}
