package com.norbelia.total.bean

import java.util.Locale

/**
 * One language of the language list: its code (langIsoCode "default" stands for following the
 * system), the text shown for it, its locale, and whether it is the chosen one.
 */
data class AGUILang(
    val langIsoCode: String,
    val showLangText: String,
    val locale: Locale,
    var isSelect: Boolean = false
)
