/*
 * Builds one Material 3 colour scheme from a ColorTheme and nests a Material 2 theme inside it, so
 * both component sets draw from the same three colours. With no colorTheme given, it reads
 * ThemeState's state during composition, so setting a new theme recomposes every AppTheme that
 * relies on it.
 */
package theme

import androidx.compose.material.lightColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * The app's theme: colours of the given colour theme, or of the current one (ThemeState) when
 * none is given. Material 3 and Material 2 content inside it both get these colours.
 */
@Composable
fun AppTheme(
    colorTheme: ColorTheme? = null,
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    val theme = colorTheme ?: ThemeState.currentColorTheme.value
    // Blends primary 75 percent of the way to white; this tint is primaryContainer in the light
    // scheme and primary in the dark one, where the full colour would be too dark.
    val light = lerp(theme.primary, Color.White, 0.75f)
    val colorScheme = if (darkTheme) {
        darkColorScheme(primary = light, secondary = theme.secondary, tertiary = theme.tertiary)
    } else {
        lightColorScheme(
            primary = theme.primary,
            onPrimary = Color.White,
            primaryContainer = light,
            secondary = theme.secondary,
            secondaryContainer = lerp(theme.secondary, Color.White, 0.75f),
            tertiary = theme.tertiary,
            tertiaryContainer = lerp(theme.tertiary, Color.White, 0.85f)
        )
    }
    MaterialTheme(colorScheme = colorScheme) {
        // Material 2 slots are shifted by one: its primaryVariant takes secondary and its
        // secondary takes tertiary.
        androidx.compose.material.MaterialTheme(
            colors = lightColors(
                primary = theme.primary,
                primaryVariant = theme.secondary,
                secondary = theme.tertiary
            ),
            content = content
        )
    }
}
