/*
 * Wraps every page in AppTheme itself, so callers need no theme of their own and the page follows
 * ThemeState. The top bar is tinted with the scheme's primaryContainer, the lightened primary, and
 * the content fills a Column below it on the theme background.
 */
package ui.compose

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import theme.AppTheme

/**
 * A page in the app theme: a top bar with a back button, the title ([title] or [headText], a
 * string resource; 0 shows none) and [actions], then [content] below it. Back goes through the
 * activity's back dispatcher.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AGBack(
    title: Int = 0,
    headText: Int = title,
    showBack: Boolean = true,
    actions: @Composable RowScope.() -> Unit = BackComposableSingletons.noActions,
    content: @Composable ColumnScope.() -> Unit
) {
    // Read during composition so that the back click can use it later; it is nullable, and when it
    // is null the back button does nothing.
    val backOwner = LocalOnBackPressedDispatcherOwner.current
    AppTheme {
        Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            TopAppBar(
                title = { if (headText != 0) Text(text = stringResource(headText)) },
                navigationIcon = if (showBack) {
                    {
                        // Dispatches like the system back button, so any registered
                        // OnBackPressedCallback is handled before the activity's default back
                        // behaviour.
                        IconButton(onClick = { backOwner?.onBackPressedDispatcher?.onBackPressed() }) {
                            BackComposableSingletons.backIcon()
                        }
                    }
                } else {
                    BackComposableSingletons.noNavigationIcon
                },
                actions = actions,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                )
            )
            // Content comes after the bar in the same Column, so it starts below the bar and never
            // under it.
            content()
        }
    }
}
