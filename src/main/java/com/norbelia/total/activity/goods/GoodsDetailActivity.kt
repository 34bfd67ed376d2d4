/*
 * Shows one goods item taken from a serialized Goods in the launching intent, lets the user choose
 * a sub item, a quantity and a consignee, and spends integral to place the order. initData binds
 * the views and starts three requests: the goods detail, an integral refresh and the default
 * receipt. Their callbacks fill mGoods, the sub-item list and mReceipt. Every action that needs an
 * account goes through a login launcher whose success callback reruns initData and then carries on
 * with the action. A purchase first reduces integral and commits the order only when that call
 * succeeds.
 */
package com.norbelia.total.activity.goods

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import cn.com.cesgroup.numpickerview.NumberPickerView
import com.norbelia.total.R
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.AddConsigneeActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.Receipt
import com.norbelia.total.bean.SubGoods
import com.norbelia.total.layoutmanager.AutoLineFeedLayoutManager
import com.norbelia.total.utils.ClipboardUtils
import com.norbelia.total.utils.DateUtils
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.EdgeToEdgeUtils
import com.norbelia.total.utils.IntegralStore
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.Md5Utils
import com.norbelia.total.utils.PriceUtils
import com.norbelia.total.viewmodel.AGGoodsViewModel
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGReceiptViewModel
import com.norbelia.total.databinding.ActivityGoodsDetailBinding
import com.norbelia.total.activity.base.BaseActivity
import dialog.IntegralDialog
import goodsadapter.GoodsDetailAdapter
import tagadapter.FlowSingleTextAdapter
import toast.ToastUtils

class GoodsDetailActivity : BaseActivity() {

    lateinit var binding: ActivityGoodsDetailBinding
    lateinit var goodsDetailAdapter: GoodsDetailAdapter
    lateinit var flowSingleTextAdapter: FlowSingleTextAdapter
    lateinit var mGoods: Goods
    lateinit var mSubGoods: SubGoods
    lateinit var dataList: List<Any>
    /**
     * Total in integral units, recomputed by refreshPrice from the chosen unit price, mGoods and
     * buyCount. submitOrder uses it as the displayed total, the amount to reduce and the order
     * amount.
     */
    private var totalPrice:Long = 0
    // 收货人
    lateinit var mReceipt: Receipt

    /**
     * The same code is used for both ReceiptListActivity and AddConsigneeActivity.
     * onActivityResult therefore handles both results the same way, reading a Receipt from the
     * "data" extra.
     */
    private val requestCode = 1001
    private val TAG = "GoodsDetailActivity"

    /**
     * Launchers are registered as property initializers, so they exist before the activity starts,
     * as the Activity Result API requires. Each one pairs a login outcome with the action that
     * triggered it.
     */
    private val buyLauncher = LoginUtils.registerLoginLauncher(
        this,
        ::onBuyLoginSuccess,
        ::onLoginFailed
    )

    private val addConsigneeLauncher = LoginUtils.registerLoginLauncher(
        this,
        ::onAddConsigneeLoginSuccess,
        ::onAddConsigneeLoginFailed
    )

    private val receiptListLauncher = LoginUtils.registerLoginLauncher(
        this,
        ::onReceiptLoginSuccess,
        ::onReceiptLoginFailed
    )

    /**
     * The screen is shown without an action bar or status bar, and onStart also applies
     * edge-to-edge.
     */
    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar =
        ActionBarAndStatusBar.FullScreen

    /**
     * Requires the intent extras to hold a Goods under "data"; the !! and the cast throw
     * otherwise. This runs from onCreate and again after every successful login, so adapters,
     * listeners and dataList are rebuilt and the three requests are sent again each time.
     */
    private fun initData() {
        val bundle = intent.extras!!
        val data = bundle.getSerializable("data")
        mGoods = data as Goods

        goodsDetailAdapter = GoodsDetailAdapter(this)
        flowSingleTextAdapter = FlowSingleTextAdapter(this)

        val autoLineFeedLayoutManager = AutoLineFeedLayoutManager()
        binding.rvSubGoods.setLayoutManager(autoLineFeedLayoutManager)
        binding.rvSubGoods.setAdapter(flowSingleTextAdapter)

        binding.banner.setAdapter(goodsDetailAdapter)
        binding.tvGoodsName.text = mGoods.name
        // No sub item is chosen yet, so the first price shown is based on mGoods.lowest_price from
        // the intent copy.
        refreshPrice()
        binding.tvBuyCount.text = resources.getString(R.string.buy_count_prefix) + mGoods.buy_count
        dataList = ArrayList()

        showLoading()

        goodsViewModel.queryGoodsDetail(
            mGoods.id,
            onSuccess = { goodsList -> onGoodsLoaded(goodsList) },
            onError = { error -> onGoodsLoadFailed(error) }
        )

        // Integral and the default receipt are fetched only for a logged-in user. Empty callbacks
        // mean a failed integral refresh shows nothing.
        if (DeviceUtils2.isLogin()) {
            // the buy check reads the kept balance: keep the backend's current one
            integralViewModel.integralRank({}, {})
            receiptViewModel.receiptGetDefault(
                onSuccess = { receipt -> onReceiptLoaded(receipt) },
                onError = { msg -> ToastUtils.showToast(msg) }
            )
        }

        binding.ivBack.setOnClickListener { view -> onBackClick(view) }

        binding.tvAddConsignee.setOnClickListener { view -> onAddConsigneeClick(view) }
        binding.receiptLayout.setOnClickListener { view -> onReceiptClick(view) }
        binding.selectReceipt.setOnClickListener { view -> onSelectReceiptClick(view) }
        binding.editReceipt.setOnClickListener { view -> onReceiptEditClick(view) }

        binding.numberPicker.setOnInputNumberListener(object : NumberPickerView.OnInputNumberListener {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Empty or non-numeric text makes toInt throw. The catch keeps the previous buyCount
            // and price.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    buyCount = s.toString().toInt()
                    refreshPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Starts at 1 to match buyCount's initial value. The upper limit is set only once a sub
        // item is chosen.
        binding.numberPicker.setCurrentNum(1)
            .setMinDefaultNum(1)
            .setmOnClickInputListener(object : NumberPickerView.OnClickInputListener {
                override fun onWarningMaxInput(value: Int) {
                    ToastUtils.showToast(resources.getString(R.string.count_limit_prefix) + value)
                }

                override fun onWarningForInventory(value: Int) {
                    ToastUtils.showToast(resources.getString(R.string.count_limit_prefix) + value)
                }

                override fun onWarningMinInput(value: Int) {
                    ToastUtils.showToast(getString(R.string.number_picker_warning))
                }
            })

        // A tap on a sub-item tag passes its SubGoods model to onSubGoodsSelected.
        flowSingleTextAdapter.setOnItemClickListener { viewType, model -> onSubGoodsSelected(viewType, model) }

        // The extra block is hidden only when both content and wechat are null or empty. Each row
        // inside it is hidden on its own.
        binding.extraInfoLayout.visibility =
            if (mGoods.content.isNullOrEmpty() && mGoods.wechat.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.contentGroup.visibility = if (mGoods.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.wechatGroup.visibility = if (mGoods.wechat.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvContent.text = mGoods.content
        binding.tvWechat.text = mGoods.wechat
        binding.tvCopyWechat.setOnClickListener { view -> onCopyWechatClick(view) }
        binding.tvBuy.setOnClickListener { view -> onBuyClick(view) }

        refreshBuyButton()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAddConsigneeClick(view: View) {
        LoginUtils.launchLogin(this, addConsigneeLauncher)
    }

    private fun onReceiptClick(view: View) {
        LoginUtils.launchLogin(this, receiptListLauncher)
    }

    private fun onSelectReceiptClick(view: View) {
        LoginUtils.launchLogin(this, receiptListLauncher)
    }

    private fun onReceiptEditClick(view: View) {
        LoginUtils.launchLogin(this, receiptListLauncher)
    }

    /**
     * mSubGoods is set first so that refreshBuyButton and refreshPrice see the new choice. The
     * banner then jumps to the sub item's picture, and the picker's maximum and inventory are
     * capped at its stock.
     */
    private fun onSubGoodsSelected(viewType: Int, model: SubGoods) {
        mSubGoods = model
        refreshBuyButton()
        binding.numberPicker.visibility = View.VISIBLE
        refreshPrice()
        binding.banner.setCurrentItem(mSubGoods.publicity_map_index)
        binding.numberPicker.setMaxValue(mSubGoods.stock)
            .setCurrentInventory(mSubGoods.stock)
    }

    private fun onCopyWechatClick(view: View) {
        // A null wechat copies an empty string.
        ClipboardUtils.copyToClipboard(this, mGoods.wechat.orEmpty())
        ToastUtils.showToast(R.string.copy_success)
    }

    private fun onBuyClick(view: View) {
        LoginUtils.launchLogin(this, buyLauncher)
    }

    /**
     * Replaces the intent's Goods with the server's main item, so later orders use the server's
     * name, id and publicity_map. The sub list feeds the tag adapter.
     */
    private fun onGoodsLoaded(goodsList: GoodsList) {
        dismissLoading()
        goodsDetailAdapter.setGoodsList(goodsList)
        mGoods = goodsList.main
        val subGoodsList = goodsList.sub
        flowSingleTextAdapter.setData(subGoodsList)
    }

    private fun onGoodsLoadFailed(error: String) {
        dismissLoading()
        ToastUtils.showToast(error)
    }

    private fun onReceiptLoaded(data: Receipt?) {
        bindReceipt(data)
    }

    /**
     * "showUse" is passed as true to ReceiptListActivity. The chosen receipt comes back through
     * onActivityResult.
     */
    private fun openReceiptList() {
        val intent = Intent(this, ReceiptListActivity::class.java)
        intent.putExtra("showUse", true)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Results with another request code, or that are not RESULT_OK, are ignored. A missing or null
     * receipt leaves the current consignee in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            val data = intent?.getSerializableExtra("data") as Receipt?
            if (data != null) {
                mReceipt = data
                bindReceipt(data)
            }
        }
    }

    /**
     * Only an id above zero counts as a real address and is stored in mReceipt. An id of 0 or
     * less, or a null receipt, brings back the add-consignee prompt without clearing an earlier
     * mReceipt.
     */
    private fun bindReceipt(data: Receipt?) {
        if (data != null) {
            LogUtils.logDebugWithTag(TAG, "data:" + data.id + " ")
            if (data.id > 0L) {
                binding.tvAddConsignee.visibility = View.GONE
                binding.receiptInfoLayout.visibility = View.VISIBLE
                binding.tvReceiptInfo.text = data.name + "," + data.phone + "," + data.province_city_district
                binding.tvReceiptAddress.text = data.address
                this.mReceipt = data
            } else {
                binding.tvAddConsignee.visibility = View.VISIBLE
                binding.receiptInfoLayout.visibility = View.GONE
            }
            refreshBuyButton()
        } else {
            binding.tvAddConsignee.visibility = View.VISIBLE
            binding.receiptInfoLayout.visibility = View.GONE
        }
    }

    private fun refreshBuyButton() {
        // The button is shown as active only once both a sub item and a consignee exist. This
        // changes colors only; clicks still go through login, and submitOrder checks both again.
        if (this::mSubGoods.isInitialized && this::mReceipt.isInitialized) {
            binding.tvBuy.setTextColor(resources.getColor(R.color.colorSelectedText))
            binding.tvBuy.delegate.backgroundColor = resources.getColor(R.color.colorSelectedBackground)
        } else {
            binding.tvBuy.setTextColor(resources.getColor(R.color.colorUnselectedText))
            binding.tvBuy.delegate.backgroundColor = resources.getColor(R.color.colorUnselectedBackground)
        }
    }

    /**
     * Starts at 1, matching the picker's initial and minimum value. It changes only through the
     * picker's text listener.
     */
    private var buyCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoodsDetailBinding.inflate(layoutInflater)
        // With ADJUST_PAN, the window pans when the soft keyboard opens for the count field
        // instead of being resized.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(binding.root)
        initData()
    }

    /**
     * These are lazy delegates. They are first touched inside initData, after the activity is
     * attached.
     */
    val receiptViewModel: AGReceiptViewModel by viewModels()
    val integralViewModel: AGIntegralViewModel by viewModels()
    val goodsViewModel: AGGoodsViewModel by viewModels()

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The order is attempted before initData rebuilds the screen, so it uses the current selection
     * and count.
     */
    private fun onBuyLoginSuccess(userInfo: AGV2UserInfo) {
        submitOrder()
        initData()
    }

    /**
     * The new consignee returns under the shared request code, so it is bound exactly like a
     * receipt chosen from the list.
     */
    private fun onAddConsigneeLoginSuccess(userInfo: AGV2UserInfo) {
        initData()
        val intent = Intent(this, AddConsigneeActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    private fun onReceiptLoginSuccess(userInfo: AGV2UserInfo) {
        initData()
        openReceiptList()
    }

    private fun onLoginFailed(msg: LoginFailedStatus) {
        ToastUtils.showToast(R.string.login_failed)
    }

    private fun onAddConsigneeLoginFailed(msg: LoginFailedStatus) {
        ToastUtils.showToast(R.string.login_failed)
    }

    private fun onReceiptLoginFailed(msg: LoginFailedStatus) {
        ToastUtils.showToast(R.string.login_failed)
    }

    /**
     * Runs on every start, so the edge-to-edge setting is applied again when the activity comes
     * back to the foreground.
     */
    override fun onStart() {
        super.onStart()
        EdgeToEdgeUtils.applyEdgeToEdge(this, false)
    }

    private fun refreshPrice() {
        // the selected sub item's price wins over the goods' lowest price
        var price = if (this::mGoods.isInitialized) mGoods.lowest_price else 0.0f
        price = if (this::mSubGoods.isInitialized) mSubGoods.price else price
        // For example, with lowest_price 5.0 and a chosen sub item priced 8.0, 8.0 is passed along
        // with mGoods and buyCount.
        totalPrice = PriceUtils.calculateTotal(price, mGoods, buyCount)
        binding.tvTotalPrice.text = totalPrice.toString()
        binding.tvBuy.text = String.format(
            resources.getString(R.string.buy_price_format),
            totalPrice.toString()
        )
    }

    /**
     * Reads the balance kept by IntegralStore, which initData refreshes through integralRank. The
     * total is recomputed from the current selection before the comparison.
     */
    private fun submitOrder() {
        val navIntegral = IntegralStore.getIntegral()
        refreshPrice()
        val price = totalPrice

        // The balance is checked before the sub-item and consignee checks. For example, a balance
        // of 300 against a total of 500 opens the dialog with 500, while a balance of 500 passes
        // because the test is strict.
        if (navIntegral < price) {
            IntegralDialog.showInsufficientIntegral(this, price)
        } else {
            if (!this::mSubGoods.isInitialized) {
                ToastUtils.showToast(getString(R.string.select_sub_goods_hint))
                return
            }
            if (!this::mReceipt.isInitialized) {
                ToastUtils.showToast(getString(R.string.select_receipt_hint))
                return
            }
            val mainName = mGoods.name
            val subName = mSubGoods.name
            // The order type is fixed at 1 and passed through to commitOrder.
            val type = 1
            val amount = totalPrice
            val number = buyCount
            // Hashes the current time in milliseconds, the package name, both names, the amount
            // and the count into the order number. Two orders differ as long as their times
            // differ.
            val orderNo = Md5Utils.md5(System.currentTimeMillis().toString() + packageName + mainName + subName + amount + number)
            val orderTime = DateUtils.formatDateString(
                System.currentTimeMillis().toString(),
                DateUtils.DateFormatPattern.ALL_TIME
            )
            // split always returns at least one element, so index 0 exists. For example, "a|b|c"
            // with index 1 gives "b", and with index 4 falls back to "a".
            val publicityTexts = mGoods.publicity_map.split("|")
            val publicityIndex = mSubGoods.publicity_map_index
            val summary = if (publicityIndex in publicityTexts.indices) {
                publicityTexts[publicityIndex]
            } else {
                publicityTexts[0]
            }
            val goodsId = mGoods.id
            val receiptName = mReceipt.name
            val receiptPhone = mReceipt.phone
            val receiptArea = mReceipt.province_city_district
            val receiptAddress = mReceipt.address
            showLoading()
            // Builds text in the form exchange-main-sub(xN)-(-total unit), using localized words
            // for the prefix and unit, and passes it with the reduce call.
            val logTxt = resources.getString(R.string.integral_exchange_goods) + "-" + mainName + "-" + subName + "(x" + number + ")" + "-(-" + totalPrice + " " + resources.getString(
                R.string.integral_unit
            ) + ")"
            val subProductId = mSubGoods.id
            showLoading()

            // All order fields are captured before this call, so later changes on screen do not
            // affect this order. Integral is reduced first, and the order is committed only on
            // success; on error the loading indicator is dismissed and the message is shown.
            integralViewModel.integralReduce(
                totalPrice,
                logTxt,
                onSuccess = {
                    commitOrder(
                        mainName, subName, type, price, amount, number, orderNo, orderTime,
                        summary, goodsId, receiptName, receiptPhone, receiptArea, receiptAddress, subProductId
                    )
                },
                onError = { message ->
                    dismissLoading()
                    ToastUtils.showToast(message)
                }
            )
        }
    }

    /**
     * submitOrder passes totalPrice as both price and amount. On success the order list opens
     * while this activity stays on the back stack. The loading indicator is dismissed on both
     * paths.
     */
    private fun commitOrder(
        mainName: String, subName: String, type: Int, price: Long, amount: Long,
        count: Int, orderNo: String, orderTime: String, summary: String,
        goodsId: Long, receiptName: String, receiptPhone: String,
        receiptArea: String, receiptAddress: String, subProductId: Long
    ) {
        goodsViewModel.commitOrder(
            mainName, subName, type, price, amount, count, orderNo, orderTime, summary,
            goodsId, receiptName, receiptPhone, receiptArea, receiptAddress, subProductId,
            onSuccess = {
                dismissLoading()
                val intent = Intent(this, AGOrderListActivity::class.java)
                startActivity(intent)
            },
            onError = { error ->
                ToastUtils.showToast(error)
                dismissLoading()
            }
        )
    }
}
