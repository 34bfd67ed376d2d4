/*
 * Drives the points screens for the tests. It wraps an `AppRun` for starting the app and following
 * started activities, and a `Backend` for signing in and polling. Screens are reached by clicking
 * views on the current activity and then opening whatever that activity started. Waiting always
 * goes through `await`, which advances the main looper clock on every poll so refresh and dialog
 * animations finish. `close` must run after each test because DialogX keeps dialogs in static
 * state.
 */
package points

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import backend.User
import com.kongzue.dialogx.interfaces.BaseDialog
import com.norbelia.flashlight.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testutil.AppRun
import testutil.Backend
import java.util.concurrent.TimeUnit

/** Drives the points screens as a user does (test infrastructure, not a test). */
class PointsUi(private val compose: ComposeTestRule, private val backend: Backend) {
    val run = AppRun(compose)
    /**
     * This is always the activity `run` opened last, so the default-target helpers act on the
     * newest screen.
     */
    val activity: Activity get() = run.activity

    /** Starts the app, signs a new user in (unless [signIn] is false) and opens the main screen's points button. */
    fun menu(signIn: Boolean = true): User? {
        // The app reaches the main screen before any sign-in. With `signIn` false the result is
        // null, so callers that need a user force it with `!!`.
        run.toMain()
        val user = if (signIn) backend.signIn() else null
        compose.onNodeWithContentDescription(activity.getString(R.string.ag_points_center)).performClick()
        run.follow()
        return user
    }

    fun click(id: Int, on: Activity = activity) {
        on.requireViewById<View>(id).performClick()
        // Waiting for idle lets Compose and the looper handle the click before the caller checks
        // the result.
        compose.waitForIdle()
    }

    /** Opens the screen [from] started last. */
    fun follow(from: Activity = activity): Activity = run.open(checkNotNull(shadowOf(from).nextStartedActivity))

    /** Runs the main looper, its clock included (refresh animations), until [condition] holds. */
    fun await(condition: () -> Boolean) = backend.await {
        // Each poll moves the main looper 50 ms ahead, so waits that depend on clock-driven
        // animations still end.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    /** Pulls up for the next page once the last refresh or load has settled. */
    fun loadMore(refresh: SmartRefreshLayout) {
        // A new pull starts only once the previous refresh or load is back to `None`, which keeps
        // pulls from overlapping.
        await { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
    }

    fun awaitText(text: String, substring: Boolean = false) =
        await { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Hands the result [from] finished with to [to], which started it for a result. */
    fun deliverResult(from: Activity, to: Activity) {
        // The intent comes from what `to` started for a result, and the code and data come from
        // what `from` set. This fails if `to` started nothing for a result.
        val started = checkNotNull(shadowOf(to).nextStartedActivityForResult)
        shadowOf(to).receiveResult(started.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        compose.waitForIdle()
    }

    fun text(id: Int, on: Activity = activity) = on.requireViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The shown view with [text] on [on]'s window (DialogX dialogs live there). */
    fun viewWithText(on: Activity, text: String, view: View = on.window.decorView): View? {
        if (view is TextView && view.isShown && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) viewWithText(on, text, view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * `index` is a child position among the laid-out rows, not an adapter position.
     */
    fun row(list: RecyclerView, index: Int, id: Int) = list.getChildAt(index).requireViewById<TextView>(id).text.toString()

    /** Closes the dialogs a screen left open (DialogX keeps them in static state across tests). */
    fun close() = BaseDialog.cleanAll()
}
