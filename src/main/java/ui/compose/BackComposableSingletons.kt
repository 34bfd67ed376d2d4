/*
 * Holds ready-made composable slot lambdas: four draw nothing, and one draws the filled back arrow
 * with a localized description and theme tint.
 */
package ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ids.Strings
/**
 * AppBack 中 @Composable lambda 的单例。
 */
object BackComposableSingletons {

    /**
     * The lambdas capture nothing, so every call shares one instance.
     */
    val noActions: @Composable RowScope.() -> Unit = {
    }

    /**
     * Draws nothing, for any plain content slot that must be filled but stay blank.
     */
    val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Has the same empty body and RowScope receiver as noActions, but is a separate instance.
     */
    val emptyRowContent: @Composable RowScope.() -> Unit = {
    }

    /**
     * Passing this instead of backIcon leaves the navigation slot empty.
     */
    val noNavigationIcon: @Composable () -> Unit = {
    }

    /**
     * Reads the string and colour inside the lambda, so both follow the current locale and theme
     * at each composition.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = stringResource(Strings.backDescription),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
