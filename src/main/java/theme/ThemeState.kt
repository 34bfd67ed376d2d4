package theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tencent.mmkv.MMKV

/**
 * The app's current colour theme. It starts from the ordinal the theme screen stored under
 * CHANGE_THEME_ORDINAL, so a chosen theme is kept across restarts; an unknown ordinal gives the
 * first theme.
 */
object ThemeState {
    val currentColorTheme: MutableState<ColorTheme> = mutableStateOf(
        ColorTheme.entries.getOrElse(MMKV.defaultMMKV().decodeInt("CHANGE_THEME_ORDINAL", 0)) {
            ColorTheme.entries[0]
        }
    )
}
