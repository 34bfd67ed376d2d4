package com.norbelia.total.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.bean.AGUILang
import language.LocaleSwitcher
import java.util.Locale

/**
 * The languages the app offers and the locale it shows. The chosen language is kept as JSON
 * under "ag_language" (langIsoCode "default" = follow the system) and its locale through
 * LocaleSwitcher, which every activity applies when it is created.
 */
object LanguageManager {

    /** The offered languages: ISO code and locale. */
    private val languages = listOf(
        "en" to Locale.ENGLISH,
        "zh-CN" to Locale.SIMPLIFIED_CHINESE,
        "zh-TW" to Locale.TRADITIONAL_CHINESE,
        "ja" to Locale.JAPANESE,
        "ko" to Locale.KOREAN,
        "fr" to Locale.FRENCH,
        "de" to Locale.GERMAN,
        "it" to Locale.ITALIAN,
        "es" to Locale("es"),
        "pt" to Locale("pt"),
        "ru" to Locale("ru"),
        "ar" to Locale("ar"),
        "hi" to Locale("hi"),
        "th" to Locale("th"),
        "vi" to Locale("vi"),
        "id" to Locale("id"),
        "tr" to Locale("tr")
    )

    /** Applies the kept locale to the application and to each activity as it is created. */
    fun init(application: Application) {
        applyLocale(application, currentLocale())
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                applyLocale(activity, currentLocale())
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** The kept locale, or the system's when following it. */
    fun currentLocale(): Locale = LocaleSwitcher.getInstance().getSavedLocale() ?: Locale.getDefault()

    /** Each language shown in its own language; the kept one is selected. */
    fun getAvailableLanguages(context: Context): MutableList<AGUILang> {
        val saved = MmkvJsonUtils.getObject("ag_language", AGUILang::class.java) as AGUILang?
        return languages.map { (code, locale) ->
            AGUILang(
                langIsoCode = code,
                showLangText = locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) },
                locale = locale,
                isSelect = code == saved?.langIsoCode
            )
        }.toMutableList()
    }

    fun saveLanguage(activity: FragmentActivity, lang: AGUILang) {
        lang.isSelect = true
        MmkvJsonUtils.putObject("ag_language", lang)
        LocaleSwitcher.getInstance().saveLocale(activity, lang.locale.language, lang.locale.country)
        applyLocale(activity, lang.locale)
    }

    /** Shows the locale in the context's resources and the application's. */
    @Suppress("DEPRECATION")
    fun applyLocale(context: Context, locale: Locale) {
        val contexts = listOfNotNull(context, context.applicationContext).distinct()
        for (target in contexts) {
            val resources = target.resources
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
