/*
 * Shows the user's paged integral history after requiring a login. onCreate sets up the layout and
 * toolbar, then starts login through the delegate. Only a successful login calls initView, which
 * wires the adapter and refresh layout; a failed login shows a toast and closes the screen.
 * Pull-to-refresh restarts from page one, while load-more fetches the next page and appends it to
 * items, and the adapter is always handed the whole list.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ids.ResourceIds
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGIntegralViewModel
import adapters.IntegralHistoryAdapter
import toast.ToastUtils
import com.norbelia.total.databinding.ActivityIntegralDetailBinding
import com.norbelia.total.activity.base.BaseActivity

class IntegralDetailActivity : BaseActivity() {

    val viewModel by viewModels<AGIntegralViewModel>()

    private val userInfoDelegate = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = ::onUserInfoCallback,
        onLoginFailedStatus = ::onLoginFailedCallback,
    )

    private lateinit var binding: ActivityIntegralDetailBinding

    /**
     * Next page number to request; starts at 1 and rises by one only after a page comes back
     * non-empty.
     */
    private var page = 1
    /**
     * Accumulates every loaded page; it is cleared only when a first-page load begins.
     */
    private val items = ArrayList<IntegralHistory>()
    lateinit var adapter: IntegralHistoryAdapter

    private fun onUserInfoCallback(it: AGV2UserInfo) {
        initView()
    }

    private fun onLoginFailedCallback(msg: LoginFailedStatus) {
        ToastUtils.showToastRes(ResourceIds.loginFailed)
        finish()
    }

    override fun getEdgeToEdgeFlexView(): View? {
        return binding.flexView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntegralDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarUtils.setupToolbar(
            this,
            ResourceIds.integralDetail,
            binding.toolbarLayout.agToolbar
        )
        LoginUtils.launchLogin(
            this,
            userInfoDelegate
        )
    }

    private fun bindItemClick() {
        adapter.setItemClickListener(object : IntegralHistoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: IntegralHistory) {
                // clicks on history items are ignored
            }
        })
    }

    private fun initView() {
        adapter = IntegralHistoryAdapter(this)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        bindItemClick()
        setupRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupRefresh() = binding.run {

        refreshLayout.autoRefresh()
        refreshLayout.setEnableLoadMore(true)
        // Refresh passes true twice, so the list restarts at page 1 and the refresh indicator is
        // finished; load-more keeps page and items and finishes the load-more footer instead.
        refreshLayout.setOnLoadMoreListener { loadPage(false, false) }
        refreshLayout.setOnRefreshListener { loadPage(true, true) }

    }

    private fun loadPage(isFirstPage: Boolean, fullRefresh: Boolean) {
        // A first-page load resets page and items before the request is sent, not when it
        // succeeds.
        if (isFirstPage) {
            page = 1
            items.clear()
        }
        showLoading()
        viewModel.getIntegralHistoryList(page, onSuccess = { pageItems ->
            dismissLoading()
            if (pageItems.isEmpty()) {
                // An empty page ends whichever indicator started the load, and for load-more it
                // also marks that no more data exists. Example: page 1 returned 10 items, so page
                // is 2; if page 2 comes back empty, items stays at 10 and the no-more-data toast
                // is shown instead of the empty view.
                if (fullRefresh) {
                    binding.refreshLayout.finishRefresh(false)
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
                if (items.isEmpty()) {
                    binding.emptyView.showEmpty(android.R.anim.slide_in_left, OvershootInterpolator())
                } else {
                    ToastUtils.showToastRes(ResourceIds.noMoreData)
                }
                adapter.setData(items)
                // The early return skips the increment, so page still points at the page that came
                // back empty.
                return@getIntegralHistoryList
            }

            items.addAll(pageItems)
            page++
            adapter.setData(items)
            binding.emptyView.visibility = View.GONE
            if (fullRefresh) {
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishLoadMore()
            }

        }, onError = {
            dismissLoading()
            if (fullRefresh) {
                // On error, page and items are left unchanged; a failed load-more also marks no
                // more data, the same as an empty page.
                binding.refreshLayout.finishRefresh(false)
            } else {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            ToastUtils.showToast(it)
        })
    }
}
