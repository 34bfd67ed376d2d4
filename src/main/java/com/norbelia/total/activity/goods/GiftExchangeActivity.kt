/*
 * Shows a paged two-column grid of goods and keeps every page loaded so far in memory.
 * Pull-to-refresh (also requested at start through autoRefresh) and load-more both go through
 * loadGoods. loadGoods asks the view model for the current page, appends what comes back and moves
 * to the next page only when the page is non-empty. The suggest button asks for login first and
 * opens the suggestion screen on success. The menu item opens the integral system.
 */
package com.norbelia.total.activity.goods

import adapters.GiftExchangeAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norbelia.total.bean.Goods
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.ToolbarUtils as ToolbarHelper
import com.norbelia.total.viewmodel.AGGoodsViewModel
import com.norbelia.total.databinding.ActivityGiftExchangeBinding
import com.norbelia.total.activity.base.BaseActivity
import res.R
import toast.ToastUtils

class GiftExchangeActivity : BaseActivity() {

    private lateinit var binding: ActivityGiftExchangeBinding
    override fun getEdgeToEdgeFlexView(): View {
        return binding.llAEG
    }

    /**
     * Every item loaded since the last reset; the adapter is always given this whole list, never
     * just the latest page.
     */
    private val goods = ArrayList<Goods>()
    /**
     * Next page number to request: starts at 1, is reset to 1 on refresh and is incremented only
     * after a non-empty page, so an empty or failed result leaves it unchanged.
     */
    private var page = 1
    /**
     * Built while the activity is constructed; success opens the suggestion screen and failure
     * shows a toast.
     */
    private val loginHelper = LoginUtils.registerLoginLauncher(
        this, {
            startActivity(Intent(this, NewGiftSuggestActivity::class.java))
        }, {
            ToastUtils.show(R.string.login_failed)
        }
    )
    val viewModel: AGGoodsViewModel by viewModels()
    lateinit var adapter: GiftExchangeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGiftExchangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarHelper.setup(this, R.string.gift_exchange, binding.tbAID)
        initViews()
    }

    private fun initViews() {
        adapter = GiftExchangeAdapter(this)
        // Two columns laid out vertically, with items allowed to differ in height.
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.adapter = adapter
        binding.suggestButton.setOnClickListener {
            LoginUtils.launchLogin(this, loginHelper)
        }
        bindAdapterClicks()
        initRefresh()
    }

    private fun bindAdapterClicks() {
        adapter.setOnItemClickListener { _, goods ->
            val intent = Intent(this, GoodsDetailActivity::class.java)
            // The tapped item is handed to the detail screen under the "data" key, which the
            // detail screen must read with the same key.
            intent.putExtra("data", goods)
            startActivity(intent)
        }
    }

    private fun initRefresh() {
        binding.refreshLayout.run {
            autoRefresh()
            setEnableLoadMore(true)
            // continue with the next page
            setOnLoadMoreListener {
                loadGoods(false, false)
            }
            // start over from the first page
            setOnRefreshListener {
                loadGoods(true, true)
            }
        }

    }

    // first: the result finishes a refresh rather than a load-more
    private fun loadGoods(reset: Boolean, first: Boolean) {
        // The list is cleared before the request is sent, but the grid keeps showing old items
        // until a callback calls setData.
        if (reset) {
            page = 1
            goods.clear()
        }

        showLoading()
        viewModel.getAllGoods(page, onSuccess = { pageGoods ->
            dismissLoading()
            if (pageGoods.isEmpty()) {
                // An empty first page ends the refresh as failed, while an empty later page marks
                // the list as having no more data. For example, if pages 1 and 2 have items and
                // page 3 is empty, page stays 3 and the no-more-data toast appears.
                if (first) {
                    binding.refreshLayout.finishRefresh(false)
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }

                // An empty list with nothing loaded at all shows the animated empty view instead
                // of the toast.
                if (goods.isEmpty()) {
                    binding.emptyView.showEmpty(
                        android.R.anim.slide_in_left,
                        OvershootInterpolator()
                    )
                } else {
                    ToastUtils.show(R.string.no_more_data)
                }
                // setData is still called here so that a refresh which cleared the list shows an
                // empty grid.
                adapter.setData(goods)
                return@getAllGoods
            }
            goods.addAll(pageGoods)
            page++
            adapter.setData(goods)
            binding.emptyView.visibility = View.GONE
            if (first) {
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        }, onFailed = {
            dismissLoading()
            if (first) {
                // A failed load-more also marks no more data, so further load-more stops until the
                // next refresh resets the page.
                binding.refreshLayout.finishRefresh(false)
            } else {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            ToastUtils.showError(it)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_integral, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the integral item is handled here; any other item falls through to the base class.
        return if (item.itemId == R.id.action_integral) {
                ActivityLauncher.openIntegralSystem(this)
                true
            } else {
                super.onOptionsItemSelected(item)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
