/*
 * Shows the shared loading indicator; the LazyItemScope receiver restricts it to lazy list items.
 */
package app.account

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import common.LoadingIndicator

internal object WithDrawLoadingIndicator {
    @Composable
    fun LazyItemScope.WithDrawLoadingContent() {
        LoadingIndicator()
    }
}
