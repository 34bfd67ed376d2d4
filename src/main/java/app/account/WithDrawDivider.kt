package app.account

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object WithDrawDivider {
    @Composable
    fun WithDrawDividerContent() {
        // Decorative only: with no contentDescription, screen readers skip it.
        Icon(
            imageVector = n1.c_2.a(l1.b_2.a_2.a),
            contentDescription = null
        )
    }
}
