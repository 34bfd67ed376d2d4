/*
 * Supplies the composable body for each grid cell. Calling it resolves the theme at the given
 * index and draws it with ThemeItem, with a remembered ThemeDialogAction as the click handler. One
 * instance serves every cell, and the item scope argument is passed along but never read.
 */
package theme

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.ThemeModel

import widget.ThemeItem

class ThemeGridItemContent(
    private val list: List<ThemeModel>,
    private val activity: AGThemeComposeActivity,
    private val launcherAndLoginSuccess: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>,
    private val context: Context
) {
    @Composable
    fun ItemContent(itemScope: LazyGridItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index lies outside the captured list.
        val model: ThemeModel = list.get(index)
        // Any change rebuilds the action so it holds the current model.
        val onClick = remember(activity, launcherAndLoginSuccess, context, model) {
            ThemeDialogAction(
                activity, launcherAndLoginSuccess, context, model
            )
        }
        // Across recompositions whose four inputs stay equal, ThemeItem gets the same action
        // instance as its onClick.
        ThemeItem(
            model, onClick
        )
    }

    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        ItemContent(itemScope, index)
    }
}
