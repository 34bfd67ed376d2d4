/*
 * Composable getters over MaterialTheme's scheme, so they give AppTheme's colours only inside it;
 * accent is the scheme's tertiary slot, which AppTheme fills from ColorTheme.tertiary.
 */
package ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Colours of the current app theme (see theme.AppTheme). */
object AppColors {
    @Composable
    fun background(): Color = MaterialTheme.colorScheme.background

    @Composable
    fun onSurface(): Color = MaterialTheme.colorScheme.onSurface

    @Composable
    fun primary(): Color = MaterialTheme.colorScheme.primary

    @Composable
    fun secondary(): Color = MaterialTheme.colorScheme.secondary

    @Composable
    fun accent(): Color = MaterialTheme.colorScheme.tertiary
}
