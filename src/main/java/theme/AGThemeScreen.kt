/*
 * Shows a themes screen with a header, an action icon that opens a hint message dialog, and a body
 * holding a five-column lazy grid of the view model's themes over a three-colour vertical
 * gradient. Each cell's composable body comes from one shared ThemeGridItemContent. A tap on a
 * cell runs a ThemeDialogAction, which hands the theme change to a VIP check. The Triple of login
 * launcher and success and failure callbacks is passed unchanged from this screen down to that
 * check.
 */
package theme

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext

import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.viewmodel.ThemeViewModel

import dialog.CommonDialogHelper

import app.ids.StringIds

import ui.compose.AGBack

/**
 * Hint dialog opened by the action icon's onClick. ThemeDialogAction has its own private
 * showThemeDialog, so the two names do not collide.
 */
private fun showThemeDialog(context: Context) {
    // The title and message are read from string resources at click time, through the context
    // captured by the remembered click lambda.
    CommonDialogHelper.showMessageDialog(
        context,
        title = context.getString(
            StringIds.hintDialogTitle
        ),
        message = context.getString(StringIds.hintDialogMessage)
    )
}

/**
 * 主题选择屏幕
 * 显示应用的所有可用主题，用户可以选择并切换主题
 * @param themeViewModel 主题视图模型
 * @param loginLauncher 传给VIP检查的参数
 * @param activity 主题Compose界面
 */
@Composable
fun AGThemeScreen(
    themeViewModel: ThemeViewModel,
    loginLauncher: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>,
    activity: AGThemeComposeActivity
) {
    // The composition's current context is read once here and shared by the action icon's click
    // lambda and by every grid cell.
    val context = LocalContext.current
    // 构建主题界面
    AGBack(
        StringIds.themeScreenTitle, // 主题标题
        actions = {
            // The click lambda is rebuilt only when context changes.
            val onClick = remember(context) { { showThemeDialog(context) } }
            IconButton(onClick = onClick, content = AGThemeScreenLambdas.iconContent)
        },
        content = {
            // 三种主题色组成的竖向渐变背景
            val background = Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    listOf(
                        MaterialTheme.colorScheme.primaryContainer,
                        MaterialTheme.colorScheme.tertiary,
                        MaterialTheme.colorScheme.tertiaryContainer
                    )
                )
            )
            Column(modifier = background, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // 网格组件，管理主题显示
                // 网格共5列
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // 定义网格内容
                    ThemeGridContent(themeViewModel, activity, loginLauncher, context, this)
                }
            }
        }
    )
}

/**
 * This is a plain function, not a composable, because it runs inside the grid's LazyGridScope
 * builder, where it registers items rather than drawing them.
 */
private fun ThemeGridContent(
    model: ThemeViewModel,
    activity: AGThemeComposeActivity,
    launcherAndLoginSuccess: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>,
    context: Context,
    lazyGrid: LazyGridScope
) {
    // Item count comes from themeList.size at this call, and an empty list yields an empty grid.
    val themeList = model.themeList    // 遍历主题列表生成网格项
    // One content object serves every cell and holds the same list reference, so each index the
    // grid passes in must stay inside this list.
    val itemContent = ThemeGridItemContent(
        themeList,
        activity,
        launcherAndLoginSuccess,
        context
    )
    // By position, key and span are null and ItemKeyFunction fills the contentType slot, where it
    // returns null for every index. With 12 themes this registers indices 0 to 11: two full rows
    // of five and a last row of two.
    lazyGrid.items(
        themeList.size,
        null,
        null,
        ItemKeyFunction(NullKeyFunction, themeList)
    ) { index -> itemContent(this, index) }
}
