/*
 * Exposes the my-account list item and button label as stored composable lambdas. Each one brings
 * its helper object into scope with with() to call its extension function.
 */
package app.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Composable pieces used by the my-account screen.
object AGMyAccountSingletons {
    val items: @Composable LazyItemScope.() -> Unit = {
        with(AGMyAccountItems) { AccountItemsContent() }
    }

    val buttonLabel: @Composable RowScope.() -> Unit = {
        with(AGMyAccountButtonLabel) { AccountButtonLabelContent() }
    }
}
