/*
 * Shows a please-log-in message above a full-width button that hands the hosting activity and the
 * caller's launcher triple to LoginUtils.launchLogin. A null triple is passed on unchanged.
 */
package login

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.ids.Strings
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginUtils

/** Asks a logged-out user to log in; the login goes through the caller's launcher when it has one. */
@Composable
fun LoginPrompt(loginLauncher: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>?) {
    // The unchecked cast requires a FragmentActivity as the host, and any other context throws a
    // ClassCastException.
    val activity = LocalContext.current as FragmentActivity
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = stringResource(Strings.pleaseLogin))
        Spacer(modifier = Modifier.height(12.dp))
        // The triple holds the launcher plus two callbacks, one taking user info and one taking a
        // failure status. It is read only when the button is tapped.
        Button(onClick = { LoginUtils.launchLogin(activity, loginLauncher) }, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.go_login))
        }
    }
}
