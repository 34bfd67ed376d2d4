package com.norbelia.total.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.NetParamsStore
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import toast.ToastUtils

/** The admin params: this app's (settings pages, prices) and other apps' records (downloads, market). */
class AGViewModel : BaseNetViewModel() {

    private val _appData = mutableStateOf(NetParamsStore.loadNetParams())

    /** This app's params: the kept ones until the backend's arrive. */
    val appData: State<AdminParams?> = _appData

    /** Fetches this app's params into [appData] and keeps them. */
    fun loadData() {
        getNetWorkParams(
            onSuccess = {
                NetParamsStore.saveNetParams(it)
                _appData.value = it
            },
            onError = {}
        )
    }

    fun getNetWorkParams(onSuccess: (AdminParams) -> Unit, onError: (String) -> Unit) {
        launchNetRequest(
            request = { BaseApi.getAGApi().netWorkParams() },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    /** The params record of the app [packageName]. */
    fun fetchAdminParams(packageName: String, onSuccess: (AdminParams) -> Unit, onError: (String) -> Unit) {
        launchNetRequest(
            request = { BaseApi.getAGApi().netWorkParams(packageName) },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    /** Name, size and download address of the app [packageName]. */
    fun getAppDownloadInfo(packageName: String, onSuccess: (AdminParams) -> Unit, onError: (String) -> Unit) =
        fetchAdminParams(packageName, onSuccess, onError)

    /** The web market's address from this app's params; nothing when there is none. */
    fun getMarketUrl(onSuccess: (String) -> Unit) {
        getNetWorkParams(
            onSuccess = { if (it.market_url.isNotEmpty()) onSuccess(it.market_url) },
            onError = { ToastUtils.showText(it) }
        )
    }
}
