/*
 * Lays out two equal buttons in a row, each drawn by LanguageModeButton as filled when its flag is
 * true and outlined when not. The two flags are separate parameters, so both or neither can look
 * active; keeping them consistent is up to the caller. Clicks are only passed on; the buttons hold
 * no state.
 */
package widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ids.Strings
import com.norbelia.total.R

/**
 * The "default language" and "follow system" buttons; the one in use is filled, the other
 * outlined.
 */
@Composable
fun DefaultLanguageButtons(
    onDefaultClick: () -> Unit,
    onFollowSystemClick: () -> Unit,
    isUsingDefault: Boolean,
    isFollowingSystem: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // weight(1f) on both splits the row's width evenly, after the 12 dp gap between them.
        LanguageModeButton(stringResource(R.string.default_language_button), isUsingDefault, onDefaultClick, Modifier.weight(1f))
        LanguageModeButton(stringResource(Strings.followSystemLanguage), isFollowingSystem, onFollowSystemClick, Modifier.weight(1f))
    }
}

@Composable
private fun LanguageModeButton(text: String, active: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // Changing active swaps one button component for the other instead of restyling it.
    if (active) {
        Button(onClick = onClick, modifier = modifier) { Text(text) }
    } else {
        OutlinedButton(onClick = onClick, modifier = modifier) { Text(text) }
    }
}
