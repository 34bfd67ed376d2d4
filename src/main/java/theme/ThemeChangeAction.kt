/*
 * Callback that makes the model's color theme current and saves its ordinal to MMKV's default
 * store.
 */
package theme

import com.norbelia.total.bean.ThemeModel
import com.tencent.mmkv.MMKV

class ThemeChangeAction(private val model: ThemeModel) : () -> Unit {
    private fun applyTheme() {
        val themeEnum = model.colorTheme
        ThemeState.currentColorTheme.value = themeEnum
        // Saving the ordinal ties stored values to the enum's declaration order.
        MMKV.defaultMMKV()
            .encode("CHANGE_THEME_ORDINAL", themeEnum.ordinal)
    }

    override fun invoke() {
        applyTheme()
    }
}
