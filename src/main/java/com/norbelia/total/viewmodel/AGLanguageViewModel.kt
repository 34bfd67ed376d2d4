/*
 * Holds the language list for a picker screen and applies one of three choices: an explicit
 * language, the system locale, or a stored default locale. A successful choice saves an AGUILang
 * under the "ag_language" key through MmkvJsonUtils, updates isSelect flags on the shared
 * allLanguages list and pushes a list into filteredLanguages. It then posts LanguageChanged on
 * EventBus and recreates the activity when the context is a FragmentActivity. filterLanguages only
 * narrows that list for search, and the two boolean queries read the saved entry back to tell
 * which mode is active.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.ids.AppContext
import app.ids.Strings
import com.norbelia.total.bean.AGUILang
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.EventbusParam
import com.norbelia.total.utils.LanguageManager
import com.norbelia.total.utils.MmkvJsonUtils
import com.norbelia.total.utils.VipUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import language.LocaleSwitcher
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import javax.inject.Inject

class AGLanguageViewModel @Inject constructor() : BaseNetViewModel() {

    /**
     * Loaded once at construction from the application context; later calls flip isSelect on these
     * same objects instead of reloading them.
     */
    private val allLanguages: MutableList<AGUILang> =
        LanguageManager.getAvailableLanguages(AppContext.getContext())

    val filteredLanguages = MutableLiveData(allLanguages)

    /**
     * Matches a case-insensitive substring against the ISO code, shown text or locale display
     * name, and a null or empty query restores the full list; for example, "EN" matches an entry
     * whose code is "en".
     */
    fun filterLanguages(query: String?) {
        if (query.isNullOrEmpty()) {
            filteredLanguages.value = allLanguages
        } else {
            filteredLanguages.value = allLanguages.filter {
                it.langIsoCode.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) ||
                        it.showLangText.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) ||
                        it.locale.displayName.lowercase(Locale.getDefault()).contains(
                            query.lowercase(Locale.getDefault())
                        )
            }.toMutableList()
        }
    }

    /**
     * All the work sits in the block given to VipUtils.checkVipAndRun, with the Triple passed
     * through unchanged, so nothing is saved or changed unless that call runs the block.
     */
    fun setLanguage(
        context: FragmentActivity,
        lang: AGUILang,
        launcherAndLoginSuccess: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>
    ) {
        VipUtils.checkVipAndRun(
            context,
            launcherAndLoginSuccess,
            tips = context.getString(Strings.languageSwitchTips)
        ) {
            LanguageManager.saveLanguage(context, lang)
            // The flags go on allLanguages so a later search reflects the pick, while the next
            // line shows a freshly loaded list rather than allLanguages itself.
            allLanguages.forEach { it.isSelect = it.langIsoCode == lang.langIsoCode }
            filteredLanguages.value = LanguageManager.getAvailableLanguages(context)
            // 发送语言切换消息，通知所有使用 EventBus 的页面
            EventBus.getDefault().post(EventbusParam.LanguageChanged())
            // Recreation comes last so the saved language and the event are in place before the
            // activity rebuilds.
            context.recreate()
        }
    }

    /**
     * Saves the current default Locale, resets LocaleSwitcher to the system setting, applies the
     * locale, then stores a made-up entry with code "default", which isFollowingSystemLanguage
     * looks for.
     */
    fun setFollowSystemLanguage(context: Context) {
        val locale = java.util.Locale.getDefault()

        LocaleSwitcher.getInstance().saveLocale(context, locale.language, locale.country)

        LocaleSwitcher.getInstance().resetToSystem(context)

        LanguageManager.applyLocale(context, locale)

        val languageName = context.getString(Strings.followSystemLanguage)
        val systemLang = AGUILang(
            langIsoCode = "default",
            showLangText = languageName,
            locale = locale,
            isSelect = true
        )
        Toast.makeText(context, context.getString(Strings.followSystemLanguage), Toast.LENGTH_SHORT).show()
        MmkvJsonUtils.putObject("ag_language", systemLang)

        // No real entry stands for the "default" marker, so every entry is deselected.
        allLanguages.forEach { it.isSelect = false }
        filteredLanguages.value = allLanguages
        EventBus.getDefault().post(EventbusParam.LanguageChanged())

        if (context is FragmentActivity) {
            context.recreate()
        }

    }

    /**
     * Reads "default_language" (fallback "en") and "default_country" (fallback empty) from default
     * MMKV, and the country goes into the Locale only when it is non-empty.
     */
    fun setDefaultLanguage(context: Context) {
        val mmkv = com.tencent.mmkv.MMKV.defaultMMKV()
        val defaultLanguage = mmkv.getString("default_language", "en") ?: "en"
        val defaultCountry = mmkv.getString("default_country", "") ?: ""

        val locale = if (defaultCountry.isNotEmpty()) {
            java.util.Locale(defaultLanguage, defaultCountry)
        } else {
            java.util.Locale(defaultLanguage)
        }

        LocaleSwitcher.getInstance().saveLocale(context, locale.language, locale.country)

        LanguageManager.applyLocale(context, locale)

        Toast.makeText(context, context.getString(Strings.switchedToDefaultLanguage), Toast.LENGTH_SHORT).show()

        // 更新语言列表选中状态：找到匹配的语言项
        val matchedLang = allLanguages.find { lang ->
            lang.locale.language == locale.language &&
            (defaultCountry.isEmpty() || lang.locale.country == locale.country)
        }
        // With no stored country, the first entry with the same language matches whatever its
        // country; for example, language "pt" with an empty country picks the first "pt" entry in
        // list order.
        if (matchedLang != null) {
            allLanguages.forEach { it.isSelect = false }
            matchedLang.isSelect = true
            MmkvJsonUtils.putObject("ag_language", matchedLang)
            
            filteredLanguages.value = allLanguages.toMutableList()
            EventBus.getDefault().post(EventbusParam.LanguageChanged())
            if (context is androidx.fragment.app.FragmentActivity) {
                context.recreate()
            }
        } else {
            // 如果找不到匹配的，使用英文作为fallback
            val enLang = allLanguages.find { it.langIsoCode == "en" }
            // If there is neither a match nor an "en" entry, only the locale save, apply and toast
            // above take effect, and no flags, saved object, event or recreation follow.
            if (enLang != null) {
                allLanguages.forEach { it.isSelect = false }
                enLang.isSelect = true
                MmkvJsonUtils.putObject("ag_language", enLang)
                filteredLanguages.value = allLanguages.toMutableList()
                EventBus.getDefault().post(EventbusParam.LanguageChanged())
                if (context is androidx.fragment.app.FragmentActivity) {
                    context.recreate()
                }
            }
        }
    }

    /**
     * True only when a saved entry exists, is not the system marker, and its language equals the
     * stored default language; country is ignored, so a default of "zh" with a saved zh-TW entry
     * still returns true.
     */
    fun isUsingDefaultLanguage(): Boolean {
        val mmkv = com.tencent.mmkv.MMKV.defaultMMKV()
        val defaultLanguage = mmkv.getString("default_language", "en") ?: "en"
        val defaultLocale = java.util.Locale(defaultLanguage)

        val currentLang = MmkvJsonUtils.getObject("ag_language", AGUILang::class.java)
        return currentLang != null &&
               currentLang.langIsoCode != "default" &&
               currentLang.locale.language == defaultLocale.language
    }

    fun isFollowingSystemLanguage(): Boolean {
        // 从 MMKV 读取保存的语言，检查是否是跟随系统（langIsoCode = "default"）
        val savedLanguage = MmkvJsonUtils.getObject("ag_language", AGUILang::class.java)
        // A missing saved entry gives null, which is not equal to "default", so the result is
        // false.
        return savedLanguage?.langIsoCode == "default"
    }
}
