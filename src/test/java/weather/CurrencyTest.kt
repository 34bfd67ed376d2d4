/*
 * Robolectric tests of the currency converter: the typed amount is converted with the backend's
 * rates, and copying the result is gated on VIP. Each test waits for the rates in the activity's
 * view model before typing, since the result is computed from them.
 */
package weather

import android.content.ClipboardManager
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGCurrencyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import popup.OpenVipTipsPopup
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class CurrencyTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)

    private val clipboard get() = app.getSystemService(ClipboardManager::class.java)!!

    /**
     * The rates have arrived once the view model's data list is non-empty.
     */
    private fun ratesLoaded(screen: AGCurrencyActivity) = backend.settle { screen.viewModel.getData().isNotEmpty() }

    /**
     * The result text is the localised label, a colon, a space, then the value.
     */
    private fun result(value: String) = compose.onNodeWithText(app.getString(R.string.conversion_result) + ": " + value)

    private fun pick(selector: Int, shown: String, choice: String) {
        // The selector shows its label and its current currency joined by a colon with no space.
        // Tapping it opens the choice list.
        compose.onNodeWithText(app.getString(selector) + ":" + shown).performClick()
        compose.onNodeWithText(choice).performClick()
        compose.waitForIdle()
    }

    @Test
    fun converterFromMoreFunctionsGatesCopyingToVip() {
        val more = run.toMoreFunctions(compose)
        compose.onNodeWithText(more.getString(R.string.currency_converter)).performClick()
        val screen = run.follow() as AGCurrencyActivity
        ratesLoaded(screen)
        // US dollars to yuan at the stand-in's rate (7.10 per dollar)
        compose.onNode(hasSetTextAction()).performTextInput("10")
        // 10 × 7.10 gives 71.0.
        result("71.0").assertExists()
        // a user without VIP gets the VIP offer instead of the copy
        compose.onNodeWithText(screen.getString(R.string.copy)).performClick()
        val content = screen.requireViewById<ViewGroup>(android.R.id.content)
        // The popup is looked for only among the direct children of the content view.
        assertTrue(content.children.any { it is OpenVipTipsPopup })
        assertFalse(clipboard.hasPrimaryClip())
        // an emptied amount leaves no result behind
        compose.onNode(hasSetTextAction()).performTextClearance()
        result("71.0").assertDoesNotExist()
    }

    @Test
    fun vipConvertsBetweenAnyTwoCurrenciesAndCopies() {
        run.toMain()
        // VIP is granted on the server before sign-in, so the stored user is VIP from the start.
        backend.signIn(backend.server.createUser().also { backend.server.grantVip(it, 1) })
        val screen = run.open(Intent(app, AGCurrencyActivity::class.java)) as AGCurrencyActivity
        ratesLoaded(screen)
        compose.onNode(hasSetTextAction()).performTextInput("10")
        // euros to yuan: through the dollar rates, 7.10 / 0.92 each
        pick(R.string.from_currency, "US Dollar(USD)", "Euro")
        // 10 / 0.92 × 7.10 = 77.17391304347825.
        result("77.17391304347825").assertExists()
        pick(R.string.to_currency, "Chinese Yuan(CNY)", "Japanese Yen")
        // The amount in euros stays 10; only the target currency changes.
        result("1630.4347826086955").assertExists()
        compose.onNodeWithText(screen.getString(R.string.copy)).performClick()
        // The exact result text is copied, unrounded.
        assertEquals("1630.4347826086955", clipboard.primaryClip!!.getItemAt(0).text)
    }
}
