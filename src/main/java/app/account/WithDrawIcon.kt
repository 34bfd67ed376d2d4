/*
 * Draws the filled account-circle icon with a null content description, so accessibility treats it
 * as decorative.
 */
package app.account

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object WithDrawIcon {
    @Composable
    fun WithDrawIconContent() {
        Icon(
            imageVector = Icons.Filled.AccountCircle,
            contentDescription = null
        )
    }
}
