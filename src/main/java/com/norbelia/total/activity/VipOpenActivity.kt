/*
 * Runs the VIP purchase screen. It loads admin parameters over the network, shows period prices
 * and payment channels, and places orders through vipViewModel. The result is either a QR code to
 * scan or an in-app payment through AppConfig.payInApp. The buy button and the pay-mode radio
 * group first check login through userViewModel.userLiveData, then go through startPurchase or
 * startPayment to createVipOrder2. Shared state lives in the checked radio buttons and the
 * agreement checkbox, which getSelectedPeriod and getSelectedPrice read at order time. Listeners
 * are attached once on the first parameter load; each later resume reloads the parameters and may
 * place a new QR order.
 */
package com.norbelia.total.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.activity.integral.ExchangeVipActivity
import com.norbelia.total.databinding.ActivityOpenVipBinding
import com.norbelia.total.utils.QRCodeUtils
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.EdgeToEdgeUtils
import com.norbelia.total.utils.UmengHelper
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.VipUtils
import com.norbelia.total.utils.WebPageUtils
import com.norbelia.total.utils.QrCodeSaveUtils
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.NetParamsStore
import com.norbelia.total.utils.StringResourceUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGVipViewModel
import com.norbelia.total.viewmodel.AGViewModel
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import dialog.CommonDialogHelper
import config.AppConfig
import toast.ToastUtils

class VipOpenActivity : VipOpenActivityBase<ActivityOpenVipBinding>(ActivityOpenVipBinding::inflate) {

    /**
     * Tag for the verbose logs written by onVipBuyClick and onUserInfoChanged.
     */
    private val TAG = "VipOpenActivity"

    /**
     * Activity-scoped view models. Throughout this class, a null userViewModel.userLiveData value
     * is treated as not logged in.
     */
    val agViewModel: AGViewModel by viewModels()
    val vipViewModel: AGVipViewModel by viewModels()
    val userViewModel: AGUserViewModel by viewModels()

    // 登录成功后继续购买
    private val userInfoLauncher = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = { onVipBuyClick() },
        onLoginFailedStatus = { ToastUtils.showRes(R.string.login_failed) }
    )

    /**
     * Called by onNetworkParamsLoaded after every successful load. isNeedInitCheck is true only
     * for the load from initView, so the radio listeners are attached and Permanent is preselected
     * once. The loads from onResume only refresh texts and visibilities.
     */
    @SuppressLint("SetTextI18n")
    private fun bindAdminParams(adminParams: AdminParams, isNeedInitCheck: Boolean) {
        // The privileges text is set even when it is empty; the check below then hides the view.
        // Nothing here sets it visible again.
        binding.tvPrivileges.text = adminParams.vip_membership_privileges
        // 如果是空，就隐藏掉
        if (adminParams.vip_membership_privileges.isEmpty()) {
            binding.tvPrivileges.visibility = View.GONE
        }

        binding.tvPersonalInfo.setOnClickListener {
            ActivityLauncher.openPersonalInfo(this)
        }

        binding.tvMembershipTerms.setOnClickListener {
            WebPageUtils.openMembershipTerms(this)
        }

        // All four period options follow the same AppConfig flag, so they are shown or hidden
        // together.
        binding.rbOneMonth.visibility = if (AppConfig.showPriceOptions()) View.VISIBLE else View.GONE
        binding.rbThreeMonths.visibility = if (AppConfig.showPriceOptions()) View.VISIBLE else View.GONE
        binding.rbTwelveMonths.visibility = if (AppConfig.showPriceOptions()) View.VISIBLE else View.GONE
        binding.rbPermanent.visibility = if (AppConfig.showPriceOptions()) View.VISIBLE else View.GONE

        // Each label is the period name, a newline, the currency sign and the price from the
        // freshly loaded params.
        binding.rbOneMonth.text = "${resources.getString(R.string.vip_one_month)}\n\uffe5${adminParams.month_price_1}"
        binding.rbThreeMonths.text = "${resources.getString(R.string.vip_three_months)}\n\uffe5${adminParams.month_price_3}"
        binding.rbTwelveMonths.text = "${resources.getString(R.string.vip_twelve_months)}\n\uffe5${adminParams.month_price_12}"
        binding.rbPermanent.text = "${resources.getString(R.string.vip_permanent)}\n\uffe5${adminParams.permanent_price}"

        // An empty pay code means that channel is unavailable.
        var wechatPayTips = AppConfig.getWechatPayCode()

        var alipayTips = AppConfig.getAlipayPayCode()

        // 如果微信收款码和支付宝收款码都为空就都不显示
        if (wechatPayTips.isEmpty() && alipayTips.isEmpty()) {
            // With both codes empty, the channel group and the in-app option are hidden. With only
            // one empty, the other channel is shown and checked. If both are present, nothing
            // changes here.
            binding.rgPayChannel.visibility = View.GONE
            binding.rbPayInApp.visibility = View.GONE
        } else if (wechatPayTips.isEmpty()) {
            binding.rbWechatPay.visibility = View.GONE
            binding.rbAlipay.visibility = View.VISIBLE
            // On the first load the channel listener is not attached yet, so this check does not
            // fire it. On later loads it does, and it can trigger updatePaymentIfChecked.
            binding.rbAlipay.isChecked = true
        } else if (alipayTips.isEmpty()) {
            binding.rbAlipay.visibility = View.GONE
            binding.rbWechatPay.visibility = View.VISIBLE
            binding.rbWechatPay.isChecked = true
        }



        // The pay guide and the pay help link open the same page.
        binding.tvPayGuide.setOnClickListener {

            WebPageUtils.openLoginGuide(this)
        }

        binding.tvPayHelp.setOnClickListener {
            WebPageUtils.openLoginGuide(this)
        }


        // 第一次初始化校验参数控件
        if (isNeedInitCheck){

            // Every period choice refreshes the tips and the buy views, then places a new order if
            // QR mode is active and a user is logged in.
            binding.rgVipPeriod.setOnCheckedChangeListener { _, checkedId ->
                when(checkedId){
                    R.id.rbOneMonth -> {
                        binding.tvPayTips.text = getString(R.string.vip_pay_tips)
                        updateVipViews()
                        updatePaymentIfChecked()
                    }
                    R.id.rbThreeMonths -> {
                        binding.tvPayTips.text = getString(R.string.vip_pay_tips)
                        updateVipViews()
                        updatePaymentIfChecked()
                    }
                    R.id.rbTwelveMonths -> {
                        binding.tvPayTips.text = getString(R.string.vip_pay_tips)
                        updateVipViews()
                        updatePaymentIfChecked()
                    }
                    R.id.rbPermanent -> {
                        // Only Permanent takes its tip from StringResourceUtils.getRandomString
                        // with the vip_pay_tips_ prefix instead of the fixed vip_pay_tips text.
                        binding.tvPayTips.text = StringResourceUtils.getRandomString(this, "vip_pay_tips_")
                        updateVipViews()
                        updatePaymentIfChecked()
                    }

                }
            }


            // Changing the channel updates the scan hint and, in QR mode, places a new order for
            // the new channel.
            binding.rgPayChannel.setOnCheckedChangeListener { _, checkId ->
                when(checkId){
                    R.id.rbWechatPay -> {

                        binding.tvQrTips.text = resources.getString(R.string.text_use_wechat_app_scan)
                        updatePaymentIfChecked()
                    }

                    R.id.rbAlipay -> {

                        binding.tvQrTips.text = resources.getString(R.string.text_use_alipay_app_scan)
                        updatePaymentIfChecked()
                    }
                }

            }
        }


        // This check comes after the listener is attached, so it fires the Permanent branch. The
        // first load therefore runs updateVipViews and possibly an order with Permanent as the
        // default.
        if (isNeedInitCheck)
            binding.rbPermanent.isChecked = true
    }

    /**
     * A null user gets the logged-out look with a login button. Otherwise the avatar, nickname,
     * VIP status and purchase area are filled in.
     */
    private fun updateUserInfoView(userInfo: AGV2UserInfo?){
        if (userInfo == null) {
            Glide.with(this@VipOpenActivity)
                .load(R.mipmap.ic_default_image)
                .placeholder(R.mipmap.ic_default_image)
                .error(R.mipmap.ic_default_image)
                .into(binding.ivAvatar)

            // Resets the login button to wrap-content size before it is restyled.
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding.idLoginLogout.layoutParams = lp
            binding.idLoginLogout.delegate.backgroundColor = resources.getColor(R.color.login_button_background)
            binding.idLoginLogout.delegate.strokeColor = resources.getColor(R.color.login_button_text)
            binding.idLoginLogout.delegate.strokeWidth = 0
            binding.idLoginLogout.setTextColor(resources.getColor(R.color.login_button_text))
            binding.idLoginLogout.text = resources.getString(R.string.login_register)
            // This button uses userLoginAction, which has no launcher, so a successful login does
            // not continue into a purchase.
            binding.idLoginLogout.setOnClickListener {
                userLoginAction()
            }
            binding.idLoginLogout.visibility = View.VISIBLE
            binding.idDeviceInfo.visibility = View.GONE
        } else {
            // An empty avatar leaves whatever image is already in the view.
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                Glide.with(this@VipOpenActivity)
                    .load(userInfo.avatar)
                    .placeholder(R.mipmap.ic_default_image)
                    .error(R.mipmap.ic_default_image)
                    .into(binding.ivAvatar)
            }

            val realNickName =
                if (TextUtils.isEmpty(userInfo.nickname)) getString(R.string.default_nickname) else userInfo.nickname

            binding.idDeviceInfo.text = realNickName
            // getNickNameColor(true) picks the nickname color from the user info.
            binding.idDeviceInfo.setTextColor((userInfo.getNickNameColor(true)))
            binding.tvVipStatus.text = userInfo.vipStatusMessage


            // Permanent VIPs cannot buy again, so the open-VIP block is hidden and only the pay
            // help link stays.
            if (userInfo.isPermanentVIP) {
                binding.llOpenVip.visibility = View.GONE
                binding.tvPayHelp.visibility = View.VISIBLE
            } else {
                binding.llOpenVip.visibility = View.VISIBLE
                binding.tvPayHelp.visibility = View.GONE
            }

            // Uses userInfo.isVip here, while updateVipViews reads VipUtils.isVip for its own
            // button.
            if (userInfo.isVip) {
                binding.tvVipButton.text = resources.getString(R.string.renew_vip)
            } else {
                binding.tvVipButton.text = resources.getString(R.string.open_vip)
            }

            binding.idLoginLogout.visibility = View.GONE
            binding.idDeviceInfo.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on each period change. It makes the channel group visible again and sets the buy button
     * text.
     */
    private fun updateVipViews() {
        binding.rgPayChannel.visibility = View.VISIBLE

        if (VipUtils.isVip()) {
            binding.tvBuyVip.text = resources.getString(R.string.renew_vip_now)
        } else {
            binding.tvBuyVip.text = resources.getString(R.string.open_vip_now)
        }

        // On Honor builds, initView hides the pay area and pay help; this branch leaves them that
        // way.
        if (!UmengHelper.isHonor()) {
            binding.tvPayHelp.visibility = View.GONE
            binding.llPayArea.visibility = View.VISIBLE
        }
    }

    // 登录成功后如选择了扫码支付则继续下单
    private val loginRetryLauncher = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = {
            if (!binding.rbPayInApp.isChecked) {
                // After login, an order is placed only if QR mode is still selected and in-app is
                // not checked. In-app mode waits for the buy button.
                if (binding.rbPayByQr.isChecked) {
                    startPayment()
                }
            }
        },
        onLoginFailedStatus = { ToastUtils.showRes(R.string.login_failed) }
    )

    /**
     * Plain login with no callback, used by the logged-out button in updateUserInfoView.
     */
    private fun userLoginAction() {
        LoginUtils.launchLogin(this)
    }


    /**
     * Reached from onBuyVipClick when a user is logged in, or from userInfoLauncher after a login
     * succeeds.
     */
    private fun onVipBuyClick() {
        LogUtils.logVerboseWithTag(TAG, " getUmChannel() " + UmengHelper.getChannel())
        startPurchase()
    }

    /**
     * A user in youth mode is sent to YouthModActivity instead of buying. With the agreement
     * checked, payment starts at once. Otherwise a confirm dialog shows the chosen level and
     * price, and confirming checks the agreement and pays.
     */
    fun startPurchase() {
        // MMKV decodeBool returns false when the key is absent, so youth mode is off by default.
        if (MMKV.defaultMMKV().decodeBool("youth_mode")) {
            val intent = Intent(this, YouthModActivity::class.java)
            startActivity(intent)
            return
        }
        if (binding.cbAgreement.isChecked) {
            startPayment()
            return
        }
        // For example, with Permanent checked the message gets getVipLevelText(this, 4) plus the
        // suffix, and permanent_price from the cached params.
        CommonDialogHelper.showConfirmDialog(
            this,
            R.drawable.ic_vip_dialog,
            getString(R.string.pay_confirm_title),
            String.format(
                getString(R.string.pay_confirm_message),
                VipUtils.getVipLevelText(
                    this,
                    getSelectedPeriod()
                ) + getString(R.string.vip_suffix),
                getSelectedPrice()
            ),
            getString(R.string.pay_confirm_ok),
            onConfirm = {
                binding.cbAgreement.isChecked = true
                startPayment()
            }
        )
    }

    /**
     * Does no login or agreement check itself; callers do those first. showPaymentQr checks the
     * agreement later for QR orders.
     */
    private fun startPayment() {
        val deviceId = DeviceUtils.getDeviceId(this)
        // Uses the Alipay code whenever WeChat is not checked, including when neither is. Null
        // becomes an empty string.
        val channelValue =
            (if (binding.rbWechatPay.isChecked) AppConfig.getWechatPayCode() else AppConfig.getAlipayPayCode()) ?: ""
        // The tips text is built from the period code and the device id.
        val vipTips = VipUtils.buildVipTips(
            this,
            getSelectedPeriod(),
            deviceId
        )
        createVipOrder2(deviceId, channelValue, vipTips)
    }

    /**
     * payMethod is "qr" only when rbPayByQr is checked. payWay is 1 for WeChat and 2 otherwise,
     * and is sent as scene and passed to payInApp. The period is sent as its code, so Twelve
     * months becomes "3".
     */
    private fun createVipOrder2(deviceId: String, channelValue: String, vipTips: String) {
        // The loading view stays up until either callback dismisses it.
        showLoading()
        val payMethod = if (binding.rbPayByQr.isChecked) "qr" else "app"
        val payWay = if (binding.rbWechatPay.isChecked) 1 else 2

        vipViewModel.createVipOrder(
            deviceId = deviceId,
            vipPeriod = getSelectedPeriod().toString(),
            scene = payWay.toString(),
            channelValue = channelValue,
            selectedPrice = getSelectedPrice(),
            vipTips = vipTips,
            payMethod = payMethod,
            onSuccess = { detail ->
                dismissLoading()

                if (binding.rbPayByQr.isChecked) {
                    // The QR branch checks the live radio state when the response arrives, not the
                    // state when the order was sent.
                    showPaymentQr(detail)
                }else{
                    AppConfig.payInApp(this, detail,payWay,userViewModel)
                }
            }, onError = {
                dismissLoading()
                ToastUtils.showText(it)
            }
        )
    }

    /**
     * Shows the order as a QR code. It does nothing while the in-app option is checked. Without
     * the agreement, a confirm dialog runs first: confirming checks the box and retries, and
     * dismissing closes the activity.
     */
    private fun showPaymentQr(detail: CourseSkuCodeDetail) {
        if (!binding.rbPayInApp.isChecked) {
            if (binding.cbAgreement.isChecked) {
                // 支付二维码
                binding.llQrArea.visibility = View.GONE
                showLoading()

                // The code is built from courseSkuCode. The bitmap may be null, which is why the
                // save handler checks it.
                val bitmap = QRCodeUtils.createQrCode(detail.courseSkuCode)

                binding.ivPayQrCode.visibility = View.VISIBLE
                Glide.with(this@VipOpenActivity)
                    .load(bitmap)
                    .placeholder(R.mipmap.ic_default_image)
                    .error(R.mipmap.ic_default_image)
                    .into(binding.ivPayQrCode)

                binding.tvQrAction.visibility = View.VISIBLE
                binding.tvRefresh.visibility = View.VISIBLE

                binding.tvQrAction.text = getString(R.string.save_qr_code)
                binding.tvQrAction.setOnClickListener {
                    if (bitmap != null) {
                        QrCodeSaveUtils.saveWithPermission(this, bitmap)
                    }
                }

                binding.tvRefresh.setOnClickListener {
                    // Refresh recreates the whole activity instead of placing a new order
                    // directly.
                    recreate()
                }

                dismissLoading()

                binding.llQrArea.visibility = View.VISIBLE

                // If neither channel is checked, the scan hint keeps its previous text.
                if (binding.rbWechatPay.isChecked) {
                    binding.tvQrTips.text = resources.getString(R.string.text_use_wechat_app_scan)
                } else if (binding.rbAlipay.isChecked) {
                    binding.tvQrTips.text = resources.getString(R.string.text_use_alipay_app_scan)
                }


            } else {
                CommonDialogHelper.showConfirmDialog(
                    this@VipOpenActivity,
                    R.drawable.ic_vip_dialog,
                    getString(R.string.pay_confirm_title),
                    String.format(
                        getString(R.string.pay_confirm_message),
                        VipUtils.getVipLevelText(
                            this@VipOpenActivity,
                            getSelectedPeriod()
                        ) + getString(R.string.vip_suffix),
                        getSelectedPrice()
                    ),
                    getString(R.string.pay_confirm_ok),
                    onConfirm = {
                        binding.cbAgreement.isChecked = true
                        showPaymentQr(detail)
                    },
                    onDismiss = { finish() }
                )
            }
        }
    }

    /**
     * Reads prices from the params cached by onNetworkParamsLoaded, not from the labels. It
     * returns 199.0 when nothing is cached or no period is checked.
     */
    fun getSelectedPrice(): Double {
        val adminParams = NetParamsStore.loadNetParams()
        if (adminParams == null) return 199.0

        when {
            binding.rbOneMonth.isChecked -> return adminParams.month_price_1
            binding.rbThreeMonths.isChecked -> return adminParams.month_price_3
            binding.rbTwelveMonths.isChecked -> return adminParams.month_price_12
            binding.rbPermanent.isChecked -> return adminParams.permanent_price
        }
        return 199.0
    }

    /**
     * The codes are 1 to 4 in display order, not month counts: Twelve months gives 3 and Permanent
     * gives 4. -1 means nothing is checked.
     */
    fun getSelectedPeriod(): Int {
        when {
            binding.rbOneMonth.isChecked -> return 1
            binding.rbThreeMonths.isChecked -> return 2
            binding.rbTwelveMonths.isChecked -> return 3
            binding.rbPermanent.isChecked -> return 4
        }
        return -1
    }
    /**
     * Lets onResume skip the reload on the first resume, because initView already ran the initial
     * load.
     */
    private var isFirstResume: Boolean = true

    /**
     * The content container used as the flexible view for edge-to-edge layout.
     */
    override fun getEdgeToEdgeFlexView(): View = binding.llContent


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 完全显示出布局
        EdgeToEdgeUtils.setupEdgeToEdge(this)

        // 初始化View
        initView()

    }

    private fun initView() {

        // The observer is registered before any load, so every getUserInfo result from onResume
        // updates the header.
        userViewModel.userLiveData.observe(this){
            userInfo ->
            onUserInfoChanged(this, userInfo)
        }

        binding.ivLogin.setOnClickListener {
            onLoginClick(this,it)
        }

        binding.ivBack.setOnClickListener {
            onBackClick(this,it)
        }

        // 设置初始化值
        loadNetworkParams(true)

        // Switches between in-app purchase via the buy button and QR ordering.
        binding.rgPayMode.setOnCheckedChangeListener {
            group, i ->
            onVipTypeChecked(this, group, i)
        }

        // Checked once at creation from VipUtils, so it does not follow later status changes.
        binding.tvLikeGetVip.visibility = if (!VipUtils.isPermanentVip()) View.VISIBLE else View.GONE
        binding.tvLikeGetVip.setOnClickListener {
            onShareGetVipClick(this, it)
        }

        binding.tvExchangeVip.setOnClickListener {
            onExchangeVipClick(this, it)
        }

        binding.tvBuyVip.setOnClickListener {
            onBuyVipClick(this, it)
        }


        // Honor builds hide the pay area and pre-check the agreement, so startPurchase skips the
        // confirm dialog.
        if (UmengHelper.isHonor()) {
            binding.llPayArea.visibility = View.GONE
            binding.tvPayHelp.visibility = View.GONE
            binding.cbAgreement.isChecked = true
        }

    }

    override fun onResume() {
        super.onResume()

        // Refreshes the user on every resume, for example after returning from login or a payment
        // app.
        userViewModel.getUserInfo()
        if (!isFirstResume) {
            // 更新配置参数
            loadNetworkParams(false)

            // After the first resume in QR mode, a new order and code are created, or a login
            // prompt is shown.
            if (binding.rbPayByQr != null && binding.rbPayByQr.isChecked) {
                refreshVipOnResume()
            }
        }
        isFirstResume = false
    }

    private fun onUserInfoChanged(activity: VipOpenActivity, userInfo: AGV2UserInfo?) {
        LogUtils.logVerboseWithTag(
            TAG,
            "userInfo:vip_expiry_time: ${userInfo?.vip_expiry_time ?: "null"}"
        )
        activity.updateUserInfoView(userInfo)
    }

    private fun onLoginClick(activity: VipOpenActivity, view: View) {
        LoginUtils.launchLogin(activity)
    }

    private fun onBackClick(activity: VipOpenActivity, view: View) {
        activity.finish()
    }

    /**
     * In-app shows the buy button and hides the QR area. QR hides the buy button and either asks a
     * logged-out user to log in through loginRetryLauncher or places an order at once.
     */
    private fun onVipTypeChecked(activity: VipOpenActivity, group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rbPayInApp) {
            activity.binding.llQrArea.visibility = View.GONE
            activity.binding.tvBuyVip.visibility = View.VISIBLE
        } else if (checkedId == R.id.rbPayByQr) {
            activity.binding.tvBuyVip.visibility = View.GONE
            if (activity.userViewModel.userLiveData.value == null) {
                activity.binding.llQrArea.visibility = View.VISIBLE
                activity.binding.ivPayQrCode.visibility = View.GONE
                activity.binding.tvQrTips.text = activity.resources.getString(R.string.login_to_pay_tip)
                activity.binding.tvQrAction.visibility = View.VISIBLE
                activity.binding.tvRefresh.visibility = View.GONE

                activity.binding.tvQrAction.text = activity.resources.getString(R.string.go_login)
                activity.binding.tvQrAction.setOnClickListener {
                    LoginUtils.launchLogin(activity, activity.loginRetryLauncher)
                }
            } else {
                activity.startPayment()
            }
        }
    }

    private fun onShareGetVipClick(activity: VipOpenActivity, view: View) {
        activity.startActivity(Intent(activity,AGShareGetVipActivity::class.java))
    }

    private fun onExchangeVipClick(activity: VipOpenActivity, view: View) {
        activity.startActivity(Intent(activity,ExchangeVipActivity::class.java))
    }

    /**
     * A logged-out user is sent to login through userInfoLauncher, which continues into
     * onVipBuyClick on success.
     */
    private fun onBuyVipClick(activity: VipOpenActivity, view: View) {
        if (activity.userViewModel.userLiveData.value == null) {
            LoginUtils.launchLogin(activity, activity.userInfoLauncher)
        } else {
            activity.onVipBuyClick()
        }
    }

    /**
     * Saving before binding matters. On the first load, checking Permanent can run startPayment,
     * whose getSelectedPrice must see the new prices.
     */
    private fun onNetworkParamsLoaded(activity: VipOpenActivity, isNeedInitCheck: Boolean, data: AdminParams) {
        activity.dismissLoading()
        NetParamsStore.saveNetParams(data)
        activity.bindAdminParams(data, isNeedInitCheck)
    }

    /**
     * Only a toast is shown; on the first load the period and channel listeners stay unattached.
     */
    private fun onNetworkParamsError(activity: VipOpenActivity, msg: String) {
        activity.dismissLoading()
        ToastUtils.showText(msg)
    }

    /**
     * isNeedInitCheck is passed straight to bindAdminParams. Loading stays visible until success
     * or error.
     */
    private fun loadNetworkParams(isNeedInitCheck: Boolean) {
        showLoading()
        agViewModel.getNetWorkParams(
            onSuccess = { data ->
                onNetworkParamsLoaded(this@VipOpenActivity, isNeedInitCheck, data)
            }, onError = { msg ->
                onNetworkParamsError(this@VipOpenActivity, msg)
            }
        )
    }

    /**
     * Shows the same logged-out prompt as onVipTypeChecked. With a user, it orders again.
     */
    private fun refreshVipOnResume() {
        val user = userViewModel.userLiveData.value
        if (user == null) {
            binding.llQrArea.visibility = View.VISIBLE
            binding.ivPayQrCode.visibility = View.GONE
            binding.tvQrTips.text = resources.getString(R.string.login_to_pay_tip)
            binding.tvQrAction.visibility = View.VISIBLE
            binding.tvRefresh.visibility = View.GONE

            binding.tvQrAction.text = resources.getString(R.string.go_login)
            binding.tvQrAction.setOnClickListener {
                LoginUtils.launchLogin(this, loginRetryLauncher)
            }
            return
        }
        startPayment()
    }


    /**
     * Acts only in QR mode with a logged-in user; otherwise nothing is ordered until the buy
     * button or login.
     */
    private fun updatePaymentIfChecked() {
        if (binding.rbPayByQr != null && binding.rbPayByQr.isChecked) {
            val user = userViewModel.userLiveData.value
            if (user != null) {
                startPayment()
            }
        }
    }
}
