/*
 * Runs a points screen where the user sees their profile and points total and recharges points by
 * picking an amount, a channel and a payment mode. Each resume reloads the user, the points rank
 * and network parameters, while click and radio-group listeners are bound once in onCreate.
 * Actions that need an account go through four login launchers, and each one sends a successful
 * login to its own handler. Recharging passes through createOrder, which reads the checked radio
 * buttons, may ask once for confirmation through the cbConfirmed checkbox, and then asks the
 * integral view model for an order. The order is then paid in the app or shown as a QR code,
 * depending on which payment radio button is checked.
 */
package com.norbelia.total.activity.integral

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.DeviceIdHelper
import com.norbelia.total.utils.EdgeToEdgeUtils
import com.norbelia.total.utils.IntegralStore
import com.norbelia.total.utils.NetParamsStore
import com.norbelia.total.utils.QRCodeUtils
import com.norbelia.total.utils.QrCodeSaveUtils
import com.norbelia.total.utils.UmengHelper
import com.norbelia.total.utils.WebPageUtils
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGViewModel
import com.bumptech.glide.Glide
import app.ids.ColorIds
import app.ids.DrawableIds
import app.ids.IconIds
import app.ids.Strings
import app.ids.ViewIds
import config.AppConfig
import com.norbelia.total.databinding.ActivityIntegralBinding
import dialog.CommonDialogHelper
import toast.ToastUtils as ToastHelper

class IntegralActivity : BaseActivity() {

    /**
     * Created as a property, like the other three launchers, so it exists before any click. A
     * login from the pay button leads to submitRecharge, and a failure shows a login-failed toast.
     */
    private val submitLauncher = LoginUtils.registerLoginLauncher(
        this,
        { user -> handleSubmitInfo(user) },
        { showLoginFailure(it) }
    )

    /**
     * Used by refreshForPay when QR mode or a channel is picked. After login, onUserInfoForOrder
     * creates an order only while QR payment is checked.
     */
    private val refreshLauncher = LoginUtils.registerLoginLauncher(
        this,
        { user -> onUserInfoForOrder(user) },
        { showOrderLoginError(it) }
    )

    /**
     * Opens ExchangeVipActivity after a successful login.
     */
    private val exchangeVipLauncher = LoginUtils.registerLoginLauncher(
        this,
        { user -> openExchangeVip(user) },
        { showExchangeVipFailure(it) }
    )

    /**
     * Opens GiftExchangeActivity after a successful login.
     */
    private val giftLauncher = LoginUtils.registerLoginLauncher(
        this,
        { user -> openGiftExchange(user) },
        { showGiftFailure(it) }
    )

    /**
     * Unlike the other two view models, this one is not private. Its LiveData fills the header,
     * and it is passed to AppConfig.payInApp.
     */
    val userViewModel by viewModels<AGUserViewModel>()
    private val integralViewModel by viewModels<AGIntegralViewModel>()
    private val viewModel by viewModels<AGViewModel>()

    /**
     * Set in onCreate before bindListeners runs, so every listener and callback below can use it.
     */
    lateinit var mBinding: ActivityIntegralBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityIntegralBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        EdgeToEdgeUtils.setup(this)
        // Listeners are bound only once, while user data, rank and parameters are refreshed in
        // onResume.
        bindListeners()
    }

    override fun onResume() {
        super.onResume()
        // Fetched on every resume so the header shows current data after returning from login or
        // payment screens.
        userViewModel.getUserInfo()
        observeUser()
        loadNetWorkParams()
    }

    override fun getEdgeToEdgeFlexView(): View {
        return mBinding.flexContainer
    }

    private fun observeUser() {
        // Old observers are removed first because onResume calls this again and again. Without
        // this, each resume would add one more observer, and the header would be bound several
        // times per update.
        userViewModel.userLiveData.removeObservers(this)
        userViewModel.userLiveData.observe(this) { user ->
            bindUserInfo(user)
        }
        // The rank request is passed to merge2V2 as a block rather than called directly here.
        integralViewModel.merge2V2 {
            integralRank()
        }
    }

    /**
     * A null user gets a placeholder avatar and a "click to login" button. Otherwise the avatar
     * URL and nickname are shown, and the nickname falls back to a default string when it is
     * empty.
     */
    private fun bindUserInfo(userInfo: AGV2UserInfo?) {
        if (userInfo != null) {
            val avatarUrl = userInfo.avatar
            // When the avatar URL is empty, no load is started and the image view keeps whatever
            // it already shows.
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(avatarUrl).placeholder(DrawableIds.placeholder).error(DrawableIds.placeholder).into(mBinding.ivAvatar)
            }
            val nickname = if (TextUtils.isEmpty(userInfo.nickname)) {
                getString(Strings.defaultNickname)
            } else {
                userInfo.nickname
            }
            mBinding.idDeviceInfo.text = nickname
            mBinding.idDeviceInfo.setTextColor(userInfo.getNickNameColor(true))
            mBinding.idLoginLogout.visibility = View.GONE
            mBinding.idDeviceInfo.visibility = View.VISIBLE
        } else {
            Glide.with(this).load(DrawableIds.placeholder).placeholder(DrawableIds.placeholder).error(DrawableIds.placeholder).into(mBinding.ivAvatar)
            // -2 is LayoutParams.WRAP_CONTENT, so the login button wraps its text in both
            // directions.
            val params = LinearLayout.LayoutParams(-2, -2)
            mBinding.idLoginLogout.layoutParams = params
            mBinding.idLoginLogout.delegate.backgroundColor = resources.getColor(ColorIds.loginButtonBackground)
            mBinding.idLoginLogout.delegate.strokeColor = resources.getColor(ColorIds.loginButtonText)
            // A zero stroke width leaves only the fill colour visible, even though a stroke colour
            // is set.
            mBinding.idLoginLogout.delegate.strokeWidth = 0
            mBinding.idLoginLogout.setTextColor(resources.getColor(ColorIds.loginButtonText))
            mBinding.idLoginLogout.text = resources.getString(Strings.clickToLogin)
            mBinding.idLoginLogout.setOnClickListener {
                LoginUtils.ensureLoggedIn(this)
            }
            mBinding.idLoginLogout.visibility = View.VISIBLE
            mBinding.idDeviceInfo.visibility = View.GONE
        }
    }

    private fun bindListeners() {
        mBinding.tvWebPage.setOnClickListener {
            onScanClick(this)
        }

        mBinding.tvExchangeGift.apply {
            // Worked out once at creation, so a change in UmengHelper's answer takes effect only
            // after the activity is recreated.
            visibility = if (UmengHelper.shouldHideGiftExchange()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        mBinding.tvExchangeGift.setOnClickListener {
            onGiftClick(this)
        }

        mBinding.tvExchangeVip.setOnClickListener {
            onExchangeVipClick(this)
        }

        mBinding.tvOpenVip.setOnClickListener {
            openVipActivity(this)
        }

        mBinding.tvWithdraw.setOnClickListener {
            openWithDraw(this)
        }

        mBinding.ivBack.setOnClickListener {
            closeActivity(this)
        }

        mBinding.tvIntegralDetail.setOnClickListener {
            openIntegralDetail(this)
        }

        // Every amount ID only reveals the payment fields. The chosen amount itself is read later
        // from the radio buttons in getSelectedAmount.
        mBinding.amountGroup.setOnCheckedChangeListener { _, checkId ->
            onAmountChecked(this, checkId)
        }

        // In QR mode, selecting the option starts login and order creation at once, with no tap on
        // the pay button.
        mBinding.payModeGroup.setOnCheckedChangeListener { _, checkedId ->
            onPayTypeChecked(this, checkedId)
        }

        mBinding.tvPay.setOnClickListener {
            onRechargeClick(this)
        }

        mBinding.channelGroup.setOnCheckedChangeListener { _, checkedId ->
            onChannelChecked(this, checkedId)
        }
    }

    /**
     * On success the total is shown and stored, and on failure the error message is shown as a
     * toast.
     */
    private fun integralRank() {
        integralViewModel.integralRank(
            {
                showTotalFraction(it)
            },
            {
                showRankError(it)
            }
        )
    }

    private fun showRankError(error: String) {
        ToastHelper.showText(error)
    }

    private fun showTotalFraction(result: IntegralTotal) {
        mBinding.tvTotalFraction.text = result.total_fraction.toString()
        // Besides updating the label, the total is also written through IntegralStore.
        IntegralStore.saveTotalFraction(result.total_fraction)
    }

    private fun handleSubmitInfo(info: AGV2UserInfo) {
        submitRecharge()
    }

    private fun showLoginFailure(status: LoginFailedStatus) {
        ToastHelper.showRes(Strings.loginFailed)
    }

    /**
     * Starts the refreshLauncher login. After it succeeds, a QR order is created only when QR
     * payment is checked.
     */
    private fun refreshForPay() {
        LoginUtils.launchLogin(this, refreshLauncher)
    }

    private fun openExchangeVip(info: AGV2UserInfo) {
        val intent = Intent(this, ExchangeVipActivity::class.java)
        startActivity(intent)
    }

    private fun showExchangeVipFailure(status: LoginFailedStatus) {
        ToastHelper.showRes(Strings.loginFailed)
    }

    private fun openGiftExchange(info: AGV2UserInfo) {
        val intent = Intent(this, GiftExchangeActivity::class.java)
        startActivity(intent)
    }

    private fun showGiftFailure(status: LoginFailedStatus) {
        ToastHelper.showRes(Strings.loginFailed)
    }

    private fun openVipActivity(context: IntegralActivity) {
        context.startActivity(Intent(context, VipOpenActivity::class.java))
    }

    private fun openWithDraw(context: IntegralActivity) {
        context.startActivity(Intent(context, WithDrawActivity::class.java))
    }

    private fun onScanClick(context: IntegralActivity) {
        WebPageUtils.open(context)
    }

    private fun onGiftClick(context: IntegralActivity) {
        LoginUtils.launchLogin(context, giftLauncher)
    }

    private fun onExchangeVipClick(context: IntegralActivity) {
        LoginUtils.launchLogin(context, exchangeVipLauncher)
    }

    private fun closeActivity(context: IntegralActivity) {
        context.finish()
    }

    private fun openIntegralDetail(context: IntegralActivity) {
        context.startActivity(Intent(context, IntegralDetailActivity::class.java))
    }

    /**
     * All four cases do the same thing. Any other ID is ignored and leaves the payment fields as
     * they are.
     */
    private fun onAmountChecked(context: IntegralActivity, checkId: Int) {
        when (checkId) {
            ViewIds.amountFirst -> {
                context.showPayFields()
            }

            ViewIds.amountSecond -> {
                context.showPayFields()
            }

            ViewIds.amountThird -> {
                context.showPayFields()
            }

            ViewIds.amountFourth -> {
                context.showPayFields()
            }
        }
    }

    /**
     * App mode hides any QR panel and shows the pay button. QR mode hides the pay button and goes
     * through refreshForPay → onUserInfoForOrder → createOrder, so the QR appears without a tap.
     */
    private fun onPayTypeChecked(context: IntegralActivity, checkedId: Int) {
        when (checkedId) {
            ViewIds.appPayOption -> {
                context.mBinding.llQrCode.visibility = View.GONE
                context.mBinding.tvPay.visibility = View.VISIBLE
            }

            ViewIds.qrPayOption -> {
                context.mBinding.tvPay.visibility = View.GONE
                context.refreshForPay()
            }
        }
    }

    private fun onRechargeClick(context: IntegralActivity) {
        LoginUtils.launchLogin(context, submitLauncher)
    }

    /**
     * After the hint text is updated, refreshForPay also runs. In app mode this ends at the early
     * return in onUserInfoForOrder.
     */
    private fun onChannelChecked(context: IntegralActivity, checkedId: Int) {
        when (checkedId) {
            ViewIds.channelPrimary -> {
                context.mBinding.tvChannelHint.text = context.resources.getString(
                    Strings.channelPrimaryHint
                )
            }

            ViewIds.channelSecondary -> {
                context.mBinding.tvChannelHint.text = context.resources.getString(
                    Strings.channelSecondaryHint
                )
            }
        }
        context.refreshForPay()
    }

    /**
     * When no amount is checked, a toast is shown and nothing is sent, so this path never reaches
     * createOrder with an amount of 0.
     */
    private fun submitRecharge() {
        val is1000Checked = mBinding.rbAmount1000.isChecked
        val is5000Checked = mBinding.rbAmount5000.isChecked
        val is15000Checked = mBinding.rbAmount15000.isChecked
        val is50000Checked = mBinding.rbAmount50000.isChecked

        if (!is1000Checked && !is5000Checked && !is15000Checked && !is50000Checked) {
            ToastHelper.showRes(Strings.selectAmount)
            return
        }

        createOrder()
    }

    /**
     * Builds the order from the current UI state. For example, the 5000 button gives the title
     * prefix + "5000" + suffix, payType "qr" or "app", and level 1 for the primary channel or 2
     * otherwise.
     */
    private fun createOrder() {
        val uuid = DeviceIdHelper.getUuid(this)
        val amount = getSelectedAmount()
        val title = getString(Strings.orderTitlePrefix) + amount.toString() + getString(Strings.orderTitleSuffix)

        val payType = if (mBinding.rbQrPay.isChecked) {
            "qr"
        } else {
            "app"
        }

        val integralLevel = if (mBinding.rbChannelPrimary.isChecked) {
            1
        } else {
            2
        }

        val is1000Checked = mBinding.rbAmount1000.isChecked
        val is5000Checked = mBinding.rbAmount5000.isChecked
        val is15000Checked = mBinding.rbAmount15000.isChecked
        val is50000Checked = mBinding.rbAmount50000.isChecked

        if (!is1000Checked && !is5000Checked && !is15000Checked && !is50000Checked) {
            ToastHelper.showRes(Strings.selectAmount)
            return
        }
        // The primary channel uses AppConfig's WeChat pay code, and any other channel uses the
        // Alipay code.
        val code = if (mBinding.rbChannelPrimary.isChecked) {
            AppConfig.getWechatPayCode()
        } else {
            AppConfig.getAlipayPayCode()
        }

        // App payment has to be confirmed once before the order is created
        if (mBinding.rbAppPay.isChecked && !mBinding.cbConfirmed.isChecked) {
            val icon = IconIds.dialogIcon
            val title = getString(Strings.payNoticeTitle)
            val message = getString(Strings.payNoticeMessage)
            val formatted = String.format(message, amount, (amount / 1000).toDouble())
            val button = getString(Strings.payNoticeConfirm)

            // Confirming calls retryCreateOrder, which ticks cbConfirmed and runs createOrder
            // again, so the check above passes and the dialog is not shown again. No onCancel
            // handler is given here.
            CommonDialogHelper.showConfirmDialog(
                activity = this,
                iconResId = icon,
                title = title,
                message = formatted,
                okText = button,
                onConfirm = { retryCreateOrder() }
            )
            // Returns so that no order request is sent until the user has confirmed.
            return
        }

        // Both the success and the error callbacks call dismissLoading, so the indicator is
        // cleared on either outcome.
        showLoading()

        // The amount is sent twice: as a Long, and divided by 1000.0 (5000 gives 5.0). The level
        // is sent as the string "1" or "2".
        integralViewModel.createIntegralOrder(
            uuid,
            amount,
            integralLevel.toString(),
            code,
            amount / 1000.0,
            title,
            payType,
            {
                onOrderCreated(title, amount, integralLevel, it)
            },
            {
                showOrderError(it)
            }
        )
    }

    /**
     * Checks the buttons in a fixed order, so the first checked one wins. When none is checked it
     * returns 0, which callers rule out by checking first.
     */
    private fun getSelectedAmount(): Long {
        val aliChecked = mBinding.rbAmount1000.isChecked
        val wechatChecked = mBinding.rbAmount5000.isChecked
        val qqChecked = mBinding.rbAmount15000.isChecked
        val cardChecked = mBinding.rbAmount50000.isChecked

        if (aliChecked) {
            return 1000L
        }
        if (wechatChecked) {
            return 5000L
        }
        if (qqChecked) {
            return 15000L
        }
        if (cardChecked) {
            return 50000L
        }
        return 0L
    }

    /**
     * Ticking the box before running again makes createOrder skip the confirmation dialog this
     * time.
     */
    private fun retryCreateOrder() {
        mBinding.cbConfirmed.isChecked = true
        createOrder()
    }

    /**
     * The payment mode is read again when the response arrives. QR mode shows the code, and
     * anything else hands the order, level and user view model to AppConfig.payInApp.
     */
    private fun onOrderCreated(title: String, amount: Long, integralLevel: Int, bean: CourseSkuCodeDetail) {
        dismissLoading()
        if (mBinding.rbQrPay.isChecked) {
            showPaymentQr(bean, title, amount)
        } else {
            AppConfig.payInApp(
                this,
                bean,
                integralLevel,
                userViewModel
            )
        }
    }

    private fun showOrderError(error: String) {
        dismissLoading()
        ToastHelper.showText(error)
    }

    /**
     * Only QR mode creates an order on this login path. App mode waits for the pay button instead.
     */
    private fun onUserInfoForOrder(info: AGV2UserInfo) {
        if (!mBinding.rbQrPay.isChecked) {
            return
        }
        createOrder()
    }

    private fun showOrderLoginError(status: LoginFailedStatus) {
        ToastHelper.showRes(Strings.loginFailed)
    }

    /**
     * Returns at once if app payment is checked by the time this runs. In QR mode the confirmation
     * comes here, after the order exists, because createOrder only asks for it in app mode.
     */
    private fun showPaymentQr(bean: CourseSkuCodeDetail, title: String, amount: Long) {
        if (mBinding.rbAppPay.isChecked) {
            return
        }

        // Confirming goes to onQrConfirm, which ticks the box and comes back here. Cancelling
        // closes the screen.
        if (!mBinding.cbConfirmed.isChecked) {
            val icon = IconIds.dialogIcon
            val hint = getString(Strings.payNoticeTitle)
            val message = getString(Strings.payNoticeMessage)
            val messageText = String.format(message, amount, (amount / 1000).toDouble())
            val buttonText = getString(Strings.payNoticeConfirm)
            CommonDialogHelper.showConfirmDialog(
                activity = this,
                iconResId = icon,
                title = hint,
                message = messageText,
                okText = buttonText,
                onConfirm = { onQrConfirm(bean, title, amount) },
                onCancel = { finishIfCancelled() }
            )
            return
        }

        // Hidden while the code is rebuilt, then shown again at the end.
        mBinding.llQrCode.visibility = View.GONE

        showLoading()
        // The QR encodes bean.courseSkuCode. If the bitmap is null, the save button does nothing.
        val bitmap = QRCodeUtils.createQrCode(bean.courseSkuCode)
        Glide.with(this).load(bitmap).placeholder(DrawableIds.placeholder).error(DrawableIds.placeholder).into(mBinding.ivQrCode)
        mBinding.tvSaveQrCode.setOnClickListener { view ->
            if (bitmap != null) {
                QrCodeSaveUtils.saveWithPermission(this, bitmap)
            }
        }
        // Reload recreates the activity, so onCreate and onResume run again and the selection and
        // QR panel start over.
        mBinding.tvReload.setOnClickListener { view ->
            recreate()
        }
        dismissLoading()
        mBinding.llQrCode.visibility = View.VISIBLE
    }

    private fun onQrConfirm(bean: CourseSkuCodeDetail, title: String, amount: Long) {
        mBinding.cbConfirmed.isChecked = true
        showPaymentQr(bean, title, amount)
    }

    /**
     * Called when the QR payment notice is cancelled, and closes the whole screen.
     */
    private fun finishIfCancelled() {
        finish()
    }

    /**
     * Reveals the channel and mode groups and sets the pay button label. Whether it is the only
     * call that does so depends on the layout defaults.
     */
    private fun showPayFields() {
        mBinding.channelGroup.visibility = View.VISIBLE
        mBinding.payModeGroup.visibility = View.VISIBLE
        mBinding.tvPay.text = getString(
            Strings.payButton
        )
    }

    /**
     * Runs on every resume. Both outcomes call dismissLoading, and only a success writes the
     * parameters to NetParamsStore.
     */
    private fun loadNetWorkParams() {
        showLoading()
        viewModel.getNetWorkParams(
            {
                applyNetWorkParams(it)
            },
            {
                showParamsError(it)
            }
        )
    }

    private fun applyNetWorkParams(params: AdminParams) {
        dismissLoading()
        NetParamsStore.save(params)
    }

    private fun showParamsError(error: String) {
        dismissLoading()
        ToastHelper.showText(error)
    }
}
