/*
 * Shows a top-bar icon button with the settings gear and runs the caller's onClick on a tap.
 * Screen readers announce the lib_total_settings text.
 */
package about

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R

/** The settings action of a top bar. */
@Composable
fun SettingIconButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.lib_total_settings))
    }
}
