/*
 * Builds the language settings screen: a search bar, buttons for default and follow-system
 * language, and a scrollable list of languages under a back-navigation header. Search text goes to
 * the view model's filterLanguages, and the list reads filteredLanguages as LiveData. Observing
 * that LiveData here makes the screen recompose when it changes, and each recomposition reads the
 * default and follow-system flags again. Picking a language hands the activity and the
 * launcher/callback triple to setLanguage without touching them.
 */
package app.account

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.norbelia.total.activity.AGLanguageComposeActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.viewmodel.AGLanguageViewModel
import lists.LanguageList
import app.ids.Strings
import ui.compose.AGBack
import widgets.DefaultLanguageButtons
import widgets.LanguageSearchBar

@Composable
fun LanguageScreen(
    viewModel: AGLanguageViewModel,
    launcherAndLoginSuccess: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>,
    agLanguageComposeActivity: AGLanguageComposeActivity
) {
    // The context is captured during composition because the button lambdas below run later and
    // need a Context for the view model's language setters.
    val context = LocalContext.current

    // These flags are plain values read on each composition, not observed state, so the buttons
    // show them as of the latest recomposition.
    val isFollowingSystem = viewModel.isFollowingSystemLanguage()
    val isUsingDefault = viewModel.isUsingDefaultLanguage()
    // Keeps the language LiveData observed while the screen is shown
    viewModel.filteredLanguages.observeAsState(emptyList())

    // AGBack receives the localized "language" title and the whole column as its content slot.
    AGBack(
        Strings.language,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // 搜索框
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    elevation = 4.dp
                ) {
                    // Each string from the search bar is passed straight to filterLanguages, with
                    // no trimming or delay applied here.
                    LanguageSearchBar { str -> viewModel.filterLanguages(str) }
                }

                // 设置默认语言按钮
                DefaultLanguageButtons(
                    { viewModel.setDefaultLanguage(context) },
                    { viewModel.setFollowSystemLanguage(context) },
                    isUsingDefault,
                    isFollowingSystem
                )

                // 语言列表
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp)),
                    elevation = 1.dp
                ) {
                    // Gets the LiveData itself rather than an observed snapshot; a pick goes to
                    // setLanguage with the activity and the launcherAndLoginSuccess triple passed
                    // through unchanged.
                    LanguageList(viewModel.filteredLanguages) { lang ->
                        viewModel.setLanguage(agLanguageComposeActivity, lang, launcherAndLoginSuccess)
                    }
                }

                // The list surface above has weight 1f, so it takes the height left after the
                // search bar, the buttons and this 16dp gap at the bottom.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    )


}
