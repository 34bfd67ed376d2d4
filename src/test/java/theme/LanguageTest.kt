/*
 * Robolectric tests of the in-app language picker reached through the account page. They cover
 * searching the list, picking a language, how a pick survives a restart, and how it reacts to
 * system locale changes. Each test signs in, waits until the stored VIP flag matches and the user
 * info has been fetched, then walks to the screen. The default Locale is restored after every test
 * because systemLanguageChangesTo changes it for the whole JVM.
 */
package theme

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.ids.AppInitializer
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGLanguageComposeActivity
import com.norbelia.total.bean.AGUILang
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.LanguageManager
import com.norbelia.total.utils.MmkvJsonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import popup.OpenVipTipsPopup
import support.idle
import testutil.AppRun
import testutil.Backend
import java.util.Locale

/** Whether [activity] shows the VIP offer (the gate of a VIP-only pick). */
internal fun vipOffered(activity: Activity): Boolean {
    // Recursive walk of the whole decor view tree that is true as soon as any view is an
    // OpenVipTipsPopup.
    fun find(v: View): Boolean = v is OpenVipTipsPopup ||
        (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
    return find(activity.window.decorView)
}

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = Backend()

    private val run = AppRun(compose)
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val systemLocale = Locale.getDefault()

    @After
    fun restoreSystemLocale() = Locale.setDefault(systemLocale)

    /** Main screen -> About -> "General settings" -> the language screen, as a signed-in user (VIP if asked). */
    private fun openLanguageScreen(vip: Boolean): Activity {
        val user = backend.signIn()
        if (vip) backend.server.grantVip(user, 1)
        run.toMain()
        // Waits for both the stored VIP flag to equal [vip] and the user info call, so the screens
        // after it read the final VIP state.
        backend.await { DeviceUtils2.getUserInfo()?.isVip == vip && backend.server.calls().contains("GET /api/v2/user/info") }
        run.toAccount(backend)
        val settings = app.getString(R.string.lib_total_common_settings)
        // The settings row may be off screen, so the list is scrolled to it before the tap.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(settings))
        compose.onNodeWithText(settings).performClick()
        return run.follow()
    }

    /**
     * Null when nothing was ever picked. The tests read "default" for following the system and
     * "en" for the default language.
     */
    private fun saved() = MmkvJsonUtils.getObject("ag_language", AGUILang::class.java)?.langIsoCode

    private fun shownLanguage() = app.resources.configuration.locales[0].language

    private fun systemLanguageChangesTo(locale: Locale) {
        Locale.setDefault(locale)
        // The broadcast lets app receivers react as they would to a real system change, and idle()
        // delivers it.
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        idle()
    }

    @Test
    fun searchAndPickALanguageFromTheAccountPageKeptAcrossARestart() {
        val screen = openLanguageScreen(vip = true)
        assertTrue(screen is AGLanguageComposeActivity)
        compose.onNodeWithText("English").assertExists()
        // matched by the language's name in the app's language, then (cleared) by its own name
        compose.onNode(hasSetTextAction()).performTextInput("germ")
        compose.onNodeWithText("English").assertDoesNotExist()
        // Clearing the field brings the full list back before the second search.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        compose.onNodeWithText("English").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("deut")
        compose.onNodeWithText("English").assertDoesNotExist()
        compose.onNodeWithText("Deutsch").performClick()
        compose.waitForIdle()
        assertEquals("de", saved())
        // The pick applies at once to both the running activity and the application's
        // configuration.
        assertEquals("de", run.activity.resources.configuration.locales[0].language)
        assertEquals("de", shownLanguage())

        // a new process: the system's locale in memory, then the app's start
        LanguageManager.applyLocale(app, Locale.getDefault())
        // applyLocale has just reset the configuration to the system locale, so only
        // AppInitializer.init can bring back the saved "de".
        AppInitializer.init(app)
        assertEquals("de", shownLanguage())
    }

    @Test
    fun withoutVipAPickOnlyOffersVipFollowingTheSystemTracksItAndTheDefaultLanguageDoesNot() {
        val screen = openLanguageScreen(vip = false)
        compose.onNodeWithText("English").performClick()
        compose.waitForIdle()
        // Without VIP, the pick opens the VIP offer and saves nothing.
        assertTrue(vipOffered(screen))
        assertNull(saved())

        compose.onNodeWithText(app.getString(R.string.follow_system_language)).performClick()
        compose.waitForIdle()
        assertEquals("default", saved())
        systemLanguageChangesTo(Locale.FRENCH)
        // While following the system, a system change to French shows French.
        assertEquals("fr", shownLanguage())

        compose.onNodeWithText(app.getString(R.string.default_language_button)).performClick()
        compose.waitForIdle()
        assertEquals("en", saved())
        systemLanguageChangesTo(Locale.JAPANESE)
        // The default language pins English, so the later switch to Japanese is not followed.
        assertEquals("en", shownLanguage())
    }
}
