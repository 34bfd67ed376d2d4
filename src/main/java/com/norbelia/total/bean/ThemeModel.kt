package com.norbelia.total.bean

import theme.ColorTheme

/** One entry of the theme grid. */
data class ThemeModel(val colorTheme: ColorTheme)
