/*
 * Holds the theme as Compose state, so AppTheme and ThemeItem, which read it, recompose when it is
 * set; it is read from MMKV once, when the object is first used.
 */
package theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tencent.mmkv.MMKV

/**
 * The app's current colour theme. It starts from the theme the theme screen stored, so a chosen
 * theme is kept across restarts.
 */
object ThemeState {
    val currentColorTheme: MutableState<ColorTheme> = mutableStateOf(savedColorTheme())

    /** The theme stored under CHANGE_THEME_ORDINAL; none or an unknown ordinal gives the first. */
    fun savedColorTheme(): ColorTheme =
        ColorTheme.entries.getOrElse(MMKV.defaultMMKV().decodeInt("CHANGE_THEME_ORDINAL", 0)) {
            ColorTheme.entries[0]
        }
}
