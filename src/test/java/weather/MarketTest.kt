/*
 * Robolectric tests of the in-app market list. Rows for installed apps launch them, other rows
 * open their store page, and the list loads page by page on pulls until a page comes back empty. A
 * submitted keyword narrows the list. Names come from the activity's adapter and row views from
 * the RecyclerView, so a row must be laid out before holder can read it, and quiet lets animations
 * end between loads.
 */
package weather

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGMarketActivity
import com.norbelia.total.activity.AGMoreFunctionActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppRun
import testutil.Backend

@RunWith(RobolectricTestRunner::class)
class MarketTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val run = AppRun(compose)

    /**
     * Names in adapter order, with duplicates kept.
     */
    private fun names(screen: AGMarketActivity) = screen.myadapter.getDataList().map { it.name }

    private fun holder(screen: AGMarketActivity, position: Int) =
        screen.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    /** Installs another app with a launcher screen, as the device would have it. */
    private fun install(packageName: String, version: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            versionName = version
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        })
        val launcher = ComponentName(packageName, "$packageName.Main")
        // Adds a launcher-category main activity so the package manager can resolve a launch for
        // the package.
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun marketFromMoreFunctionsOpensAnInstalledAppOrItsStorePage() {
        // Installed as version 1.0, which the first row's button treats as up to date and opens.
        install("com.norbelia.market", "1.0")
        run.toMain()
        // only the View twin of more functions (which nothing starts) opens the in-app market
        val more = run.open(Intent(app, AGMoreFunctionActivity::class.java))
        more.requireViewById<android.view.View>(R.id.llMarket).performClick()
        val screen = run.follow() as AGMarketActivity
        backend.settle { screen.myadapter.itemCount > 0 }
        assertEquals("Market", names(screen)[0])
        // installed in the listed version: its button opens it
        holder(screen, 0).requireViewById<android.view.View>(R.id.downBtn).performClick()
        // The launch goes through the application context, so it is read from the application's
        // shadow.
        assertEquals(ComponentName("com.norbelia.market", "com.norbelia.market.Main"), shadowOf(app).nextStartedActivity.component)
        // not installed: the row opens its store page
        holder(screen, 1).performClick()
        assertEquals("market://details?id=com.system.android.weather", shadowOf(app).nextStartedActivity.dataString)
    }

    /** Lets the list's refresh and load-more animations end. */
    private fun quiet() = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun pagesUntilTheListEndsAndSearchesByKeyword() {
        run.toMain()
        val screen = run.open(Intent(app, AGMarketActivity::class.java)) as AGMarketActivity
        val layout = screen.binding.refreshLayout
        // The first page brings 20 apps.
        backend.settle { screen.myadapter.itemCount == 20 }
        quiet()
        layout.autoLoadMore()
        // The second pull adds 3, for 23 in all.
        backend.settle { screen.myadapter.itemCount == 23 }
        quiet()
        // the next page is empty: the list ends, and pulling up asks no more
        layout.autoLoadMore()
        backend.settle { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.no_more_data) }
        quiet()
        // Counts market requests so far; the pull after the end must add none.
        val asked = backend.calls("/market/apps")
        layout.autoLoadMore()
        quiet()
        assertEquals(asked, backend.calls("/market/apps"))
        // 23 distinct names means no page added an app twice.
        assertEquals(23, names(screen).distinct().size)
        // a keyword typed and submitted: the matching apps from the first page, once each
        val search = screen.binding.includeToolbar.agToolbar.menu.findItem(R.id.menu_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("timer", true)
        backend.settle { "Timer" in names(screen) }
        // A real-time wait, since answers come from the server's own thread. quiet() then runs
        // whatever they posted.
        Thread.sleep(500) // any other answer in flight lands too
        quiet()
        // Only the one match is left, and only once.
        assertEquals(listOf("Timer"), names(screen))
    }
}
