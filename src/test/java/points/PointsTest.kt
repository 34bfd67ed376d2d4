/*
 * Covers the points menu and its screens: login gating, recharge by QR code, paged history, VIP
 * bought with points, and withdrawal to a bound account. Tests go through `PointsUi`, which starts
 * the app, opens the menu and follows each started activity. They seed balances on the backend and
 * then compare the screen text with the server's points, orders, users and call log. The private
 * helpers share one flow: binding an account on the withdraw screen must come before any
 * `withdraw` call.
 */
package points

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.flashlight.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.activity.integral.ExchangeVipActivity
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.activity.integral.IntegralDetailActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.Backend

/** V3 and V4: the points menu, recharge, history, VIP for points, withdrawing. */
@RunWith(RobolectricTestRunner::class)
class PointsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val backend = Backend()
    private val ui = PointsUi(compose, backend)

    @After fun close() = ui.close()

    @Test
    fun menuOpensEachPointsScreenAfterLogin() {
        // Without a login, a points card opens the login screen instead of its own screen.
        ui.menu(signIn = false)
        val menu = ui.activity
        ui.click(R.id.cv_ai_gift)
        assertEquals(AGLoginActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        backend.signIn()
        // `nextStartedActivity` removes the launch it returns, so each assertion sees only the
        // screen its own card started.
        mapOf(
            R.id.cv_integral to IntegralActivity::class.java, R.id.cv_integral_detail to IntegralDetailActivity::class.java,
            R.id.cv_ai_gift to GiftExchangeActivity::class.java, R.id.cv_ai_order to ExchangeVipActivity::class.java,
            R.id.cv_ai_shipping_address to ReceiptListActivity::class.java, R.id.cv_ai_order_list to AGOrderListActivity::class.java,
        ).forEach { (card, screen) ->
            ui.click(card)
            assertEquals(screen.name, shadowOf(menu).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun rechargeCreatesAnUnpaidOrderShownAsQrCode() {
        val user = ui.menu()!!
        backend.server.grantPoints(user, 2000)
        ui.click(R.id.cv_integral)
        val screen = ui.follow()
        // The balance is shown only after the screen fetches it, so the clicks wait for the
        // granted 2000.
        ui.await { ui.text(R.id.tv_total_fraction) == "2000" }
        ui.click(R.id.rb_amount_5000)
        ui.click(R.id.rb_channel_secondary)
        ui.click(R.id.rb_qr_pay)
        val confirm = screen.getString(R.string.pay_notice_confirm)
        // The confirm button lives in a DialogX dialog on the window, not in Compose, so it is
        // found by walking the views.
        ui.await { ui.viewWithText(screen, confirm) != null }
        ui.viewWithText(screen, confirm)!!.performClick()
        ui.await { screen.requireViewById<View>(R.id.ll_qr_code).isShown }

        // One unpaid order exists for 5000 points at an amount of 5.0, and the balance stays at
        // 2000 until payment.
        val order = backend.server.orders(user).single()
        assertFalse(order.paid)
        assertEquals(5.0, order.amount, 0.0)
        assertEquals(mapOf("integral" to 5000L, "channel" to AppConfig.getAlipayPayCode(), "pay_type" to "qr"), order.detail)
        assertEquals(2000L, backend.server.points(user))

        // Saving the QR image needs the media permission, so it is granted before the save button
        // is pressed.
        shadowOf(screen.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        ui.click(R.id.tv_save_qr_code)
        assertEquals(screen.getString(R.string.save_success), ui.toast())

        // paid (by the test), the points arrive; reload shows a new order's code
        backend.server.markOrderPaid(order.id)
        ui.click(R.id.tv_reload)
        // Once the order is paid the reload shows 2000 + 5000 = 7000, and a second order exists.
        // The unpaid one at index 0 is the new order, because the first is paid.
        ui.await { ui.text(R.id.tv_total_fraction) == "7000" && backend.server.orders(user).size == 2 }
        assertFalse(backend.server.orders(user)[0].paid)
        ui.await { ui.activity.requireViewById<View>(R.id.ll_qr_code).isShown }
    }

    @Test
    fun historyLoadsPageByPageNewestFirst() {
        val user = ui.menu()!!
        // Grants of 1 to 25 points make 25 history entries, the last grant being +25.
        for (i in 1..25) backend.server.grantPoints(user, i.toLong())
        ui.click(R.id.cv_integral_detail)
        val screen = ui.follow()
        val list = screen.requireViewById<RecyclerView>(R.id.recycler_view)
        val refresh = screen.requireViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The first page holds 20 entries, with the newest entry, +25, on top. The second pull
        // adds the remaining 5, and a third pull only shows the no-more-data toast.
        ui.await { list.adapter!!.itemCount == 20 && list.childCount > 0 }
        assertEquals("+25", ui.row(list, 0, R.id.tv_fraction))
        ui.loadMore(refresh)
        ui.await { list.adapter!!.itemCount == 25 }
        ui.loadMore(refresh)
        ui.await { ui.toast() == screen.getString(R.string.no_more_data) }
        assertEquals(25, list.adapter!!.itemCount)
        // each page asked for once, the first one included
        assertEquals(3, backend.server.calls().count { it == "GET /api/v2/integral/history" })
    }

    @Test
    fun vipForPointsRefusesTooFewAndGrantsVipForEnough() {
        val user = ui.menu()!!
        // The VIP screen checks the network, so the device is marked online first.
        testutil.online()
        backend.server.grantPoints(user, 12000)
        ui.click(R.id.cv_ai_order)
        val screen = ui.follow()
        ui.awaitText(screen.getString(R.string.current_integral) + "12000")
        compose.onNodeWithText(screen.getString(R.string.vip_three_months), substring = true).performClick()
        val tooFew = ShadowDialog.getLatestDialog() as AlertDialog
        // Three months cost 30000 against 12000 held, so a dialog refuses before any exchange call
        // is made.
        assertEquals(screen.getString(R.string.points_insufficient_message, 30000L), tooFew.requireViewById<TextView>(android.R.id.message).text.toString())
        tooFew.dismiss()
        assertFalse(backend.server.calls().contains("POST /api/v2/integral/exchangeVip"))

        // exactly the price is enough
        compose.onNodeWithText(screen.getString(R.string.vip_one_month), substring = true).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // One month costs the whole 12000, so confirming grants VIP on the server and leaves a
        // balance of 0.
        ui.await { backend.server.user(user.id).isVip }
        assertEquals(0L, backend.server.points(user))
        ui.awaitText(screen.getString(R.string.vip_already))
    }

    @Test
    fun withdrawBindsAnAccountAndTakesPointsShownInTheList() {
        val user = ui.menu()!!
        backend.server.grantPoints(user, 3000)
        val screen = openWithdrawAndBind()
        withdraw("2000")
        // Withdrawing 2000 of 3000 leaves 1000 on the server. The screen then opens a list whose
        // first row names the bound account and shows −2000.
        ui.await { backend.server.points(user) == 1000L }
        val list = ui.follow(screen).requireViewById<RecyclerView>(R.id.recycler_view)
        ui.await { list.childCount > 0 }
        assertEquals("Withdraw to ann@pay", ui.row(list, 0, R.id.tv_log))
        assertEquals("-2000", ui.row(list, 0, R.id.tv_fraction))
    }

    @Test
    fun withdrawRefusesAmountsOutsideTheLimitsOrOverTheBalance() {
        val user = ui.menu()!!
        backend.server.grantPoints(user, 3000)
        val screen = openWithdrawAndBind()
        val limits = screen.getString(R.string.points_withdraw_limits, 1000L, 50000L)
        // 500 falls below the 1000 minimum and 60000 above the 50000 maximum. 4000 is within the
        // limits but over the 3000 balance, so each gets its own toast and the amount labels any
        // failed assertion.
        for ((amount, message) in listOf("500" to limits, "60000" to limits, "4000" to screen.getString(R.string.points_withdraw_over_balance))) {
            withdraw(amount)
            assertEquals(amount, message, ui.toast())
        }
        // None of the refused amounts reaches the server, and the balance is unchanged.
        assertFalse(backend.server.calls().contains("POST /api/v2/withdraw/apply"))
        assertEquals(3000L, backend.server.points(user))
    }

    /**
     * The withdraw screen is started from the recharge screen. Until an account is bound it shows
     * the bind sheet, and after OK its button names the bound account.
     */
    private fun openWithdrawAndBind(): android.app.Activity {
        ui.click(R.id.cv_integral)
        ui.follow()
        ui.click(R.id.tv_withdraw)
        val screen = ui.follow()
        ui.awaitText(screen.getString(R.string.points_bind_account))
        compose.onNodeWithText(screen.getString(R.string.withdraw_account)).performTextInput("ann@pay")
        compose.onNodeWithText(screen.getString(R.string.points_real_name)).performTextInput("Ann")
        compose.onNodeWithText(screen.getString(android.R.string.ok)).performClick()
        ui.awaitText(screen.getString(R.string.points_withdraw_to, "ann@pay"))
        return screen
    }

    private fun withdraw(amount: String) {
        val field = compose.onNodeWithText(ui.activity.getString(R.string.points_withdraw_amount))
        // The same field is reused across attempts, so it is cleared before each new amount.
        field.performTextClearance()
        field.performTextInput(amount)
        // The withdraw button may be off-screen, so it is scrolled to before clicking, and the
        // idle wait lets the toast or request go out.
        compose.onNodeWithText(ui.activity.getString(R.string.points_withdraw_to, "ann@pay")).performScrollTo().performClick()
        compose.waitForIdle()
    }
}
