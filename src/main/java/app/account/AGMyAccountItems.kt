/*
 * Fills a my-account list item with two vertical spacers, 16 then 66, and nothing else.
 */
package app.account

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import common.VerticalSpacer

internal object AGMyAccountItems {
    @Composable
    fun LazyItemScope.AccountItemsContent() {
        VerticalSpacer(16)

        VerticalSpacer(66)
    }
}
