package app.account

import androidx.compose.runtime.Composable
import app.ui.main.ItemSpacer

internal object WithDrawSpacer {
    @Composable
    fun WithDrawSpacerContent() {
        // Uses the shared ItemSpacer so this gap matches other lists.
        ItemSpacer()
    }
}
