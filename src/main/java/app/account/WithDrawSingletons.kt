/*
 * Holds the withdraw screen's pieces as stored composable lambdas. The spacer and loading lambdas
 * carry a LazyItemScope receiver, so they work only inside lazy list items.
 */
package app.account

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Composable pieces used by the withdraw screen.
object WithDrawSingletons {
    val title: @Composable () -> Unit = {
        WithDrawTitle.WithDrawTitleContent()
    }

    val divider: @Composable () -> Unit = {
        WithDrawDivider.WithDrawDividerContent()
    }

    val icon: @Composable () -> Unit = {
        WithDrawIcon.WithDrawIconContent()
    }

    val spacer: @Composable LazyItemScope.() -> Unit = {
        WithDrawSpacer.WithDrawSpacerContent()
    }

    /**
     * with() is needed here because the loading content is a LazyItemScope extension.
     */
    val loading: @Composable LazyItemScope.() -> Unit = {
        with(WithDrawLoadingIndicator) { WithDrawLoadingContent() }
    }
}
