/*
 * Shows a paged, searchable list of apps in a RecyclerView and routes taps either to launching an
 * installed app or to opening its market detail page. Every fetch goes through loadData, which
 * asks the view model for the current keyword and page. Results come back through the view model's
 * listData and are appended by an observer that also advances page and ends the refresh layout's
 * loading state. That observer is registered only after the installed-apps permission is granted,
 * so while the permission is denied requests are still made but nothing is shown. Search text
 * changes, search submit, search close and pull-to-refresh all restart from page 1, while
 * load-more continues from the current page.
 */
package com.norbelia.total.activity

import app.adapter.AppListAdapter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.AppInstallUtils
import com.norbelia.total.utils.AppLauncherUtils
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.view.round.RoundTextView
import com.norbelia.total.viewmodel.AGAppMarketViewModel
import com.hjq.permissions.XXPermissions
import com.norbelia.total.databinding.ActivityMarketOtherAppBinding
import dialog.CommonDialogHelper
import app.ids.AppInitializer
import app.ids.IconIds
import app.ids.StringIds
import permission.PermissionRationale
import toast.ToastUtils

class AGMarketActivity :
    MarketActivityBase<ActivityMarketOtherAppBinding>(ActivityMarketOtherAppBinding::inflate) {
    /**
     * Next page to request. It is reset to 1 on refresh and incremented only by the observer after
     * a non-empty batch: once page 1 arrives it becomes 2, so the next load-more asks for page 2.
     */
    private var page = 1
    /**
     * Search term sent with each request; it becomes an empty string when search is closed.
     */
    private var keyword = ""
    lateinit var myadapter: AppListAdapter

    val viewModel: AGAppMarketViewModel by viewModels<AGAppMarketViewModel>()

    private val tag = "MainActivity"

    private val onQueryTextListener = object : SearchView.OnQueryTextListener {
        // Runs on every text change, so each keystroke clears the list and refetches page 1.
        // Returning false leaves the SearchView's own handling in place.
        override fun onQueryTextChange(query: String): Boolean {
            LogUtils.logDebugWithTag(tag, "onQueryTextChange: $query")
            setKeyword(query)
            loadData(true)
            return false
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            LogUtils.logDebugWithTag(tag, "onQueryTextSubmit: $query")
            setKeyword(query)
            loadData(true)
            return false
        }
    }

    /**
     * Closing search clears the keyword before the refresh, so the list returns to the unfiltered
     * first page.
     */
    private val onCloseListener = SearchView.OnCloseListener {
        setKeyword("")
        loadData(true)
        false
    }

    private val REQUEST_CODE = 1001

    override fun getEdgeToEdgeFlexView(): View = binding.contentContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        initViews()
    }

    private fun initViews() {
        myadapter = AppListAdapter(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = myadapter
        binding.infoButton.setOnClickListener {
            CommonDialogHelper.showMessageDialog(
                this,
                IconIds.dialogIcon,
                getString(StringIds.marketDialogTitle),
                getString(StringIds.marketDialogMessage)
            )
        }

        setupAdapter()
        initRefreshLayout()

        // 请求读取已安装应用列表权限
        XXPermissions.with(this)
            .permission("com.android.permission.GET_INSTALLED_APPS")
            .interceptor(
                PermissionRationale(
                    getString(StringIds.installedAppsPermission),
                    getString(StringIds.installedAppsPermission)
                )
            )
            .request { permissions, all ->
                if (all) {
                    // Registered here rather than in onCreate, so results are displayed only once
                    // all requested permissions are granted.
                    viewModel.listData.observe(this) { data ->
                        LogUtils.logDebugWithTag(tag, "dataw ${data.size}")
                        // An empty result ends paging. page is not advanced, and the load is
                        // finished as failed instead of succeeded.
                        if (data.isEmpty()) {
                            // 没有数据了
                            ToastUtils.show(getString(StringIds.noMoreData))
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                            binding.refreshLayout.finishRefresh()
                            binding.refreshLayout.finishLoadMore(false)
                        } else {
                            // Advancing page here ties paging to delivered data. Each batch
                            // appends a copy to the adapter, which loadData already emptied on
                            // refresh, so the first batch replaces the old list.
                            page++
                            myadapter.addAll(ArrayList(data))
                            binding.refreshLayout.finishRefresh()
                            binding.refreshLayout.finishLoadMore(true)
                        }
                    }
                } else {
                    ToastUtils.show(getString(StringIds.permissionDenied))
                }
            }
    }

    private fun setupAdapter() {
        myadapter.setItemClickListener(object : AppListAdapter.ItemClickListener {
            override fun onDownClick(type: Int, item: AdminParams, roundTextView: RoundTextView) {
                val packageName = item.package_name
                val listedVersion = item.version_name
                // Only installed apps react to this button; for an app that is not installed the
                // click does nothing. Versions are compared as exact strings, so '1.2' against
                // '1.2.0' counts as different and opens the detail page instead of launching the
                // app.
                if (AppInstallUtils.isAppInstalled(this@AGMarketActivity, packageName)) {
                    // 判断版本号
                    val versionName = AppInstallUtils.getVersionName(
                        this@AGMarketActivity,
                        packageName
                    )
                    if (listedVersion == versionName) {
                        // 打开应用
                        AppLauncherUtils.launchApp(this@AGMarketActivity, packageName)
                    } else {
                        // 打开应用详情页
                        ActivityLauncher.openMarketDetail(this@AGMarketActivity, item.package_name)
                    }
                }
            }

            override fun onItemClick(type: Int, item: AdminParams) {
                ActivityLauncher.openMarketDetail(this@AGMarketActivity, item.package_name)
            }
        })
    }

    /**
     * Pull-to-refresh reloads from page 1, and load-more fetches the current page without
     * clearing; both go through loadData.
     */
    private fun initRefreshLayout() {
        binding.refreshLayout.autoRefresh()
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnLoadMoreListener {
            loadData(false)
        }
        binding.refreshLayout.setOnRefreshListener {
            loadData(true)
        }
    }

    private fun initToolbar() {
        val toolbar = binding.includeToolbar.agToolbar
        ToolbarUtils.setupToolbar(this, toolbar, true)
    }

    private fun loadData(refresh: Boolean) {
        if (refresh) {
            // 刷新
            page = 1
            // Clearing before the request keeps stale rows from mixing with the first page of the
            // new result.
            myadapter.clear()
        }
        // 开发者其他应用
        viewModel.getDevelopOtherApps(this, keyword, page)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        AppInitializer.addMenuItems(
            this, menu,
            showListItem = true,
            showExtraItem = true,
            showSearch = true,
            showVipItem = true,
            needShowPrivacyPolicy = false,
            queryHint = resources.getString(StringIds.searchHint),
            onQueryTextListener = onQueryTextListener,
            onCloseListener = onCloseListener
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppInitializer.onMenuItemSelected(item, this)
        return super.onOptionsItemSelected(item)
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }
}
