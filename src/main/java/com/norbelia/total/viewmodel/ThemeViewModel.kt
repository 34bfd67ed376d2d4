package com.norbelia.total.viewmodel

import androidx.lifecycle.ViewModel
import com.norbelia.total.bean.ThemeModel
import theme.ColorTheme

/** The themes the theme screen offers, one per colour theme. */
class ThemeViewModel : ViewModel() {
    val themeList: List<ThemeModel> = ColorTheme.entries.map { ThemeModel(it) }
}
