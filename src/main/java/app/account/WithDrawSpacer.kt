/*
 * Wraps the shared item spacer for the withdraw screen.
 */
package app.account

import androidx.compose.runtime.Composable
import common.ItemSpacer

internal object WithDrawSpacer {
    @Composable
    fun WithDrawSpacerContent() {
        ItemSpacer()
    }
}
