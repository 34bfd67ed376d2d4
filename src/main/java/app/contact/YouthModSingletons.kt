/*
 * Holds the youth mode page as a composable value: a description, the current status and one
 * button that flips the setting. The flag is read from MMKV once, when the page first composes. It
 * is written back on every tap, so the stored flag and the screen agree while the page is open. A
 * change made elsewhere while the page is showing is not picked up until the page is composed
 * afresh.
 */
package app.contact

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ids.R
import com.tencent.mmkv.MMKV
import ui.compose.AGBack

/** YouthModActivity's page: youth mode on or off, kept in MMKV "youth_mode" (VipOpenActivity reads it). */
object YouthModSingletons {
    /**
     * decodeBool without a default returns false for a missing key, so youth mode starts off.
     * remember keeps the value across recompositions, so MMKV is not reread on every redraw.
     */
    val content: @Composable () -> Unit = {
        var youthMode by remember { mutableStateOf(MMKV.defaultMMKV().decodeBool("youth_mode")) }
        AGBack(
            title = R.string.youth_mode,
            content = {
                Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
                    Text(stringResource(R.string.youth_mode_desc), style = MaterialTheme.typography.bodyLarge)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        stringResource(if (youthMode) R.string.youth_mode_status_on else R.string.youth_mode_status_off),
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // The state flips first, which recomposes the status text and the button label
                    // at once. encode then stores that same new value.
                    Button(
                        onClick = {
                            youthMode = !youthMode
                            MMKV.defaultMMKV().encode("youth_mode", youthMode)
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The label names the action, always the opposite of the status above. For
                        // example, while the status reads on, the button offers to turn it off.
                        Text(stringResource(if (youthMode) R.string.youth_mode_turn_off else R.string.youth_mode_turn_on))
                    }
                }
            }
        )
    }
}
