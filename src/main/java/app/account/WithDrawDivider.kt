/*
 * Draws a right arrow icon that auto-mirrors in right-to-left layouts; the null content
 * description marks it decorative for accessibility.
 */
package app.account

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object WithDrawDivider {
    @Composable
    fun WithDrawDividerContent() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }
}
