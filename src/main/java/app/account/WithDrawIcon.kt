package app.account

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object WithDrawIcon {
    @Composable
    fun WithDrawIconContent() {
        // Null contentDescription marks this icon as decorative for screen readers.
        Icon(
            imageVector = n1.l_2.a(l1.b_2.a_2.a),
            contentDescription = null
        )
    }
}
