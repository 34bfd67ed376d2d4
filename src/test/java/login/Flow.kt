/*
 * Wraps the Compose test rule, the backend rule and AppRun into the steps a user takes on the
 * account screens. Compose nodes are found by their visible string resources. Activity changes go
 * through the shadow's queue of started intents: open takes the next one and starts it, and
 * returnResult feeds a finished screen's result back to its caller. waitFor is the tests' single
 * way of waiting, letting the backend answer and Compose go idle until a condition holds.
 */
package login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.norbelia.flashlight.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppRun
import testutil.Backend

/** Drives the account screens as a user does (this area's test infrastructure, not a test). */
class Flow(private val compose: ComposeTestRule, private val backend: Backend) {
    val run = AppRun(compose)
    val app: Application get() = ApplicationProvider.getApplicationContext()

    init {
        // The device is online (Robolectric's default network lacks the internet capability).
        testutil.online()
    }

    fun text(id: Int): String = app.getString(id)

    companion object {
        /** A phone's screen (Robolectric's default is smaller than the login screen's column). */
        const val PHONE = "w360dp-h760dp"
    }

    /**
     * Looks for nodes with the text in every window. Passing atLeastOneRootRequired false returns
     * an empty list instead of failing when no Compose content is showing.
     */
    fun shows(id: Int): Boolean = compose.onAllNodesWithTextOf(text(id)).isNotEmpty()

    private fun ComposeTestRule.onAllNodesWithTextOf(s: String) =
        onAllNodes(hasText(s)).fetchSemanticsNodes(atLeastOneRootRequired = false)

    /** Runs the app (main looper, backend answers) until [condition] holds. */
    fun waitFor(condition: () -> Boolean) {
        try {
            // Compose settles before each check. A timeout from the backend's await is rethrown
            // with the latest toast text added to its message.
            backend.await { compose.waitForIdle(); condition() }
        } catch (e: IllegalStateException) {
            throw IllegalStateException("${e.message}; last toast: ${ShadowToast.getTextOfLatestToast()}", e)
        }
    }

    fun click(id: Int) = compose.onNodeWithText(text(id)).performClick()

    /** Scrolls the account page's list to the row [id] and taps it. */
    fun row(id: Int) {
        // Matches nodes only in a window whose root also holds the account page's title text, so
        // the same text on other screens or dialogs is ignored.
        val onAccountPage = hasAnyAncestor(isRoot() and hasAnyDescendant(hasText(text(R.string.module_settings_top_more_account))))
        // Scrolls first because the row may be outside the list's visible part.
        compose.onNode(hasScrollToIndexAction() and onAccountPage).performScrollToNode(hasText(text(id)))
        compose.onNode(hasText(text(id)) and onAccountPage).performClick()
    }

    /** Opens what [caller] started last; returns it with the intent (for its result). */
    fun open(caller: Activity): Pair<Activity, Intent> {
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // is opened once.
        val request = checkNotNull(shadowOf(caller).nextStartedActivity) { "${caller.javaClass.simpleName} started nothing" }
        return run.open(request) to request
    }

    /** Hands the result [callee] finished with to [caller], as the system does. */
    fun returnResult(caller: Activity, request: Intent, callee: Activity) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).resultCode, shadowOf(callee).resultIntent)
        compose.waitForIdle()
    }

    /** Taps the view reading [label] in [activity]'s window (DialogX dialogs are drawn there). */
    fun tapView(activity: Activity, label: String) {
        // Searches the view tree depth first for a shown TextView whose text equals label exactly;
        // the first match in child order wins.
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Waits until the dialog's views are in the window, then searches again to tap the match.
        waitFor { find(activity.window.decorView) != null }
        find(activity.window.decorView)!!.performClick()
        compose.waitForIdle()
    }
}
