/*
 * Menu screen for the integral features: each card opens another activity, and the back icon
 * closes this one. The gift, shipping address, order list and order cards first run a login
 * through their own launcher field, and they start their target activity only from that launcher's
 * success callback. The integral detail, integral and share cards act directly. A failed login on
 * any of the four only shows a toast and leaves this screen open. onCreate applies edge-to-edge,
 * inflates the binding and then binds the listeners, which read binding.
 */
package com.norbelia.total.activity.integral

import android.content.Intent
import android.view.View
import app.ids.ResourceIds
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.utils.EdgeToEdgeUtils
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.NavigationUtils
import com.norbelia.total.utils.UmengHelper
import toast.ToastUtils
import com.norbelia.total.databinding.ActivityIntegralSystemBinding

class IntegralSystemActivity : BaseActivity() {

    private val tag = "IntegralSystemActivity"

    lateinit var binding: ActivityIntegralSystemBinding

    /**
     * Each launcher pairs one destination with the login flow; they are created as field
     * initializers while the activity is constructed, before onCreate runs.
     */
    private val receiptListLauncher = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = {
            val intent = Intent(this, ReceiptListActivity::class.java)
            startActivity(intent)
        },
        onLoginFailedStatus = {
            ToastUtils.showToastRes(ResourceIds.loginFailed)
        },
    )


    private val orderListLauncher = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = {
            val intent = Intent(this, AGOrderListActivity::class.java)
            startActivity(intent)
        },
        onLoginFailedStatus = {
            ToastUtils.showToastRes(ResourceIds.loginFailed)
        },
    )

    private val exchangeVipLauncher = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = {
            val intent = Intent(this, ExchangeVipActivity::class.java)
            startActivity(intent)
        },
        onLoginFailedStatus = {
            ToastUtils.showToastRes(ResourceIds.loginFailed)
        },
    )

    private val giftExchangeLauncher = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = {
            val intent = Intent(this, GiftExchangeActivity::class.java)
            startActivity(intent)
        },
        onLoginFailedStatus = {
            ToastUtils.showToastRes(ResourceIds.loginFailed)
        },
    )

    private fun bindClickListeners() {

        // When UmengHelper.isYyb() is true, the gift, shipping address and order list cards are
        // hidden, but the order card that leads to ExchangeVipActivity stays visible; listeners
        // are still attached to the hidden cards.
        if (UmengHelper.isYyb()) {
            binding.cvAiGift.visibility = View.GONE
            binding.cvAiShippingAddress.visibility = View.GONE
            binding.cvAiOrderList.visibility = View.GONE
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.cvAiGift.setOnClickListener {
            LoginUtils.launchLogin(
                this,
                giftExchangeLauncher
            )
        }

        // The detail screen runs its own login check, so it is opened here without one.
        binding.cvIntegralDetail.setOnClickListener {
            val intent = Intent(this, IntegralDetailActivity::class.java)
            startActivity(intent)
        }

        binding.cvIntegral.setOnClickListener {
            val intent = Intent(this, IntegralActivity::class.java)
            startActivity(intent)
        }

        binding.cvAiShippingAddress.setOnClickListener {
            LoginUtils.launchLogin(
                this,
                receiptListLauncher
            )
        }

        binding.cvAiOrderList.setOnClickListener {
            LoginUtils.launchLogin(
                this,
                orderListLauncher
            )
        }

        // This card opens ExchangeVipActivity through the login flow, not an order list.
        binding.cvAiOrder.setOnClickListener {
            LoginUtils.launchLogin(
                this,
                exchangeVipLauncher
            )
        }

        binding.cvShare.setOnClickListener {
            NavigationUtils.shareApp(this)
        }
    }


    private fun initExtra() {
    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.NoActionBar
    }

    override fun getEdgeToEdgeFlexView(): View? {
        return binding.flexView
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeUtils.applyEdgeToEdge(this)
        binding = ActivityIntegralSystemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initExtra()
        bindClickListeners()
    }
}
