/*
 * Shows a youth-mode row whose click starts the youth-mode activity with an explicit Intent from
 * the base activity.
 */
package app.account

import about.AGAboutItem
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ids.R
import com.norbelia.total.activity.YouthModActivity
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.AGAboutBean

internal class YouthModItem(
    private val baseActivity: BaseActivity
) {
    @Composable
    fun LazyItemScope.YouthModContent() {
        AGAboutItem(
            agAboutBean = AGAboutBean(
                title = R.string.youth_mode,
                icon = R.drawable.ic_youth_mode,
                onClick = { openYouthMod(baseActivity) }
            )
        )
    }

    /**
     * The base activity is not finished, so it stays running beneath the youth-mode activity.
     */
    private fun openYouthMod(baseActivity: BaseActivity) {
        Intent(
            baseActivity,
            YouthModActivity::class.java
        ).also { baseActivity.startActivity(it) }
    }
}
