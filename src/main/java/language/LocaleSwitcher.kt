package language

import android.content.Context
import com.norbelia.total.utils.LanguageManager
import com.tencent.mmkv.MMKV
import java.util.Locale

/**
 * Keeps the locale the app shows. A saved locale is applied to every activity (see
 * LanguageManager.init); after resetToSystem none is saved and the app follows the system locale.
 */
class LocaleSwitcher private constructor() {

    fun saveLocale(context: Context, language: String, country: String) {
        MMKV.defaultMMKV().encode(KEY_LANGUAGE, language)
        MMKV.defaultMMKV().encode(KEY_COUNTRY, country)
    }

    fun resetToSystem(context: Context) {
        MMKV.defaultMMKV().encode(KEY_LANGUAGE, "")
        MMKV.defaultMMKV().encode(KEY_COUNTRY, "")
        LanguageManager.applyLocale(context, Locale.getDefault())
    }

    /** The saved locale, or null when the app follows the system. */
    fun getSavedLocale(): Locale? {
        val language = MMKV.defaultMMKV().decodeString(KEY_LANGUAGE, "") ?: ""
        if (language.isEmpty()) return null
        return Locale(language, MMKV.defaultMMKV().decodeString(KEY_COUNTRY, "") ?: "")
    }

    companion object {
        private const val KEY_LANGUAGE = "locale_language"
        private const val KEY_COUNTRY = "locale_country"
        private val instance = LocaleSwitcher()

        @JvmStatic
        fun getInstance(): LocaleSwitcher = instance
    }
}
