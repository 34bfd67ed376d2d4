/*
 * Covers the gift part of the points centre: the paged gift grid, the detail screen with its
 * options and quantity, the delivery address, and the gift suggestion that needs a minimum
 * balance. Each test opens the menu through `PointsUi` and follows each newly started screen. It
 * seeds or reads points, receipts and orders on the backend server and checks both what the
 * screens show and which calls reached the server. `close` clears any dialogs left open after each
 * test.
 */
package points

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import backend.PointsRoutes
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.utils.IntegralStore
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.Backend

/** V5: the gift grid, buying a gift with points, its address, suggesting a gift. */
@RunWith(RobolectricTestRunner::class)
class GiftsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val ui = PointsUi(compose, backend)

    @After fun close() = ui.close()

    /**
     * The caller must have opened the points menu first, since the gift card is clicked on the
     * current activity.
     */
    private fun openGifts(): Activity {
        ui.click(R.id.cv_ai_gift)
        return ui.follow()
    }

    /** Opens the grid's first gift (a desk lamp: warm 1000, cold 1500 points). */
    private fun openFirstGift(): Activity {
        val grid = openGifts().requireViewById<RecyclerView>(R.id.recycler_view)
        // Rows appear only after the first page loads, so clicking earlier would hit no child.
        ui.await { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        return ui.follow()
    }

    @Test
    fun giftGridLoadsPageByPageAndOpensAGift() {
        ui.menu()
        val screen = openGifts()
        val grid = screen.requireViewById<RecyclerView>(R.id.recycler_view)
        val refresh = screen.requireViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The first page holds 10 gifts, and waiting for a laid-out child makes sure the grid has
        // drawn before the pull.
        ui.await { grid.adapter!!.itemCount == 10 && grid.childCount > 0 }
        ui.loadMore(refresh)
        // The second page adds the last 2 gifts, giving 12. A third pull finds nothing, so it
        // shows the no-more-data toast and the count stays at 12.
        ui.await { grid.adapter!!.itemCount == 12 }
        ui.loadMore(refresh)
        ui.await { ui.toast() == screen.getString(R.string.no_more_data) }
        assertEquals(12, grid.adapter!!.itemCount)
        // each page asked for once, the first one included
        assertEquals(3, backend.server.calls().count { it == "GET /api/v2/goods/list" })
        // After the loads the first row may no longer be bound, so the grid scrolls back and waits
        // for its view holder before clicking.
        grid.scrollToPosition(0)
        ui.await { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Desk lamp", ui.text(R.id.tv_goods_name, ui.follow(screen)))
    }

    @Test
    fun buyingAGiftChecksThePointsThenOrdersAndDeducts() {
        val user = ui.menu()!!
        // given after the app started: the balance it kept is older
        backend.server.grantPoints(user, 2000)
        val detail = openFirstGift()
        // The address form is started for a result. Its saved address reaches the detail screen
        // only after `deliverResult` hands that result back.
        ui.click(R.id.tv_add_consignee, detail)
        val add = ui.follow(detail)
        compose.onNodeWithText(add.getString(R.string.points_consignee_name)).performTextInput("Ann")
        compose.onNodeWithText(add.getString(R.string.phone)).performTextInput("5550100")
        compose.onNodeWithText(add.getString(R.string.points_consignee_address)).performTextInput("1 Main St")
        compose.onNodeWithText(add.getString(R.string.points_save)).performClick()
        ui.await { add.isFinishing }
        ui.deliverResult(add, detail)
        assertEquals("1 Main St", ui.text(R.id.tv_receipt_address, detail))

        val choices = detail.requireViewById<RecyclerView>(R.id.rv_sub_goods)
        // The balance must reach 2000 in `IntegralStore`, showing that the detail screen re-read
        // it after the grant, before the purchase check means anything.
        ui.await { choices.childCount == 2 && IntegralStore.getIntegral() == 2000L }
        choices.getChildAt(0).performClick()
        // The third child of the number picker is the plus button. Two presses after the first
        // option raise the quantity to 3.
        val plus = detail.requireViewById<ViewGroup>(R.id.number_picker).getChildAt(2)
        plus.performClick()
        plus.performClick()
        ui.click(R.id.tv_buy, detail)
        // Three warm lamps need 3 × 1000 = 3000 points against a balance of 2000. The dialog names
        // both numbers, and no reduce call is made.
        val tooFew = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(detail.getString(R.string.points_insufficient_balance, 3000L, 2000L),
            tooFew.requireViewById<TextView>(android.R.id.message).text.toString())
        tooFew.dismiss()
        assertFalse(backend.server.calls().contains("POST /api/v2/integral/reduce"))

        // the cold one: its only item in stock
        ui.await { choices.childCount == 2 }
        // Choosing the cold option keeps the quantity at 1. Its 1500 points leave 2000 − 1500 =
        // 500, and the newest history entry is −1500.
        choices.getChildAt(1).performClick()
        ui.click(R.id.tv_buy, detail)
        // A successful order starts another screen, whose text names the gift, option and
        // quantity.
        ui.await { shadowOf(detail).peekNextStartedActivity() != null }
        ui.follow(detail)
        ui.awaitText("Desk lamp - Cold x1")
        assertEquals(500L, backend.server.points(user))
        assertEquals(-1500L, backend.server.history(user)[0]["fraction"])
    }

    @Test
    fun addressIsChosenFromTheListForTheGift() {
        val user = ui.menu()!!
        // Two receipts are stored on the server, Ann's before Bob's. The detail screen defaults to
        // the newer one, Bob's.
        val routes = backend.server.area(PointsRoutes::class.java)
        routes.addReceipt(user, "Ann", "5550100", "1 Main St")
        routes.addReceipt(user, "Bob", "5550101", "2 High St")
        val detail = openFirstGift()
        ui.await { ui.text(R.id.tv_receipt_address, detail) == "2 High St" }
        ui.click(R.id.select_receipt, detail)
        val list = ui.follow(detail)
        ui.awaitText("Ann  5550100")
        // newest first: Bob, then Ann
        compose.onAllNodesWithText(list.getString(R.string.points_select_receipt))[1].performClick()
        // The chosen row's address reaches the detail screen only through the returned result.
        ui.deliverResult(list, detail)
        assertEquals("1 Main St", ui.text(R.id.tv_receipt_address, detail))
    }

    @Test
    fun suggestingAGiftNeedsEnoughPoints() {
        val user = ui.menu()!!
        val gifts = openGifts()
        ui.click(R.id.suggest_button, gifts)
        val tooFew = ui.follow(gifts)
        // With 0 of the 1000 points needed, the suggestion screen shows the shortfall and offers a
        // way to earn points.
        ui.awaitText(tooFew.getString(R.string.integral_not_enough, "0", "1000"))
        compose.onNodeWithText(tooFew.getString(R.string.earn_integral)).performClick()
        assertEquals(IntegralActivity::class.java.name, shadowOf(tooFew).nextStartedActivity.component!!.className)

        // With exactly 1000 points the suggestion button appears and leads to the feedback screen.
        // `ui.await` polls because the button shows only after the balance is read.
        backend.server.grantPoints(user, 1000)
        ui.click(R.id.suggest_button, gifts)
        val enough = ui.follow(gifts)
        val suggest = hasText(enough.getString(R.string.new_gift_suggestion)) and hasClickAction()
        ui.await { compose.onAllNodes(suggest).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(suggest).performClick()
        assertEquals(AGFeedBackActivity::class.java.name, shadowOf(enough).nextStartedActivity.component!!.className)
    }
}
