/*
 * Lays out one labelled switch for a settings list from a string resource id. The switch shows
 * exactly the checked value passed in, so a tap only reports the new value through onChange. The
 * row looks the same until the caller stores that value and recomposes.
 */
package app.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A settings row: the title and a switch; the caller keeps the checked state. */
@Composable
fun SwitchSettingItem(@StringRes titleRes: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width left over, which keeps the switch at the end.
        Text(text = stringResource(titleRes), modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
