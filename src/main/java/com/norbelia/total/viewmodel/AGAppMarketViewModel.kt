/*
 * Loads pages of the other-apps list for this package from MarketApi and publishes each answer
 * through listData, replacing the previous value. A request counter lets only the newest call's
 * answer or error reach the LiveData.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.interfacee.net.MarketApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import toast.ToastUtils

/** The developer's other apps, a page at a time; an empty page ends the list. */
class AGAppMarketViewModel(
    private val api: MarketApi = BaseApi.get<MarketApi>(),
) : BaseNetViewModel() {

    private val _listData = MutableLiveData<List<AdminParams>>()
    val listData: LiveData<List<AdminParams>> = _listData

    /** The number of the last request: only its answer is shown (a newer search or page replaces one in flight). */
    private var latest = 0

    /** page starts at 1; keyword "" lists every app. */
    fun getDevelopOtherApps(context: Context, keyword: String, page: Int) {
        // Example: page 1 starts as call 1, then a new keyword starts call 2. If call 1 answers
        // later, its answer is dropped because 1 is not 2.
        val call = ++latest
        launchNetRequest(
            request = { api.getDevelopOtherApps(context.packageName, keyword, page, PAGE_SIZE) },
            success = { if (call == latest) _listData.value = it.data.orEmpty() },
            error = { _, message ->
                if (call == latest) {
                    ToastUtils.showShortToast(message)
                    // A failure publishes an empty list, the same value that marks the end of the
                    // list.
                    _listData.value = emptyList()
                }
            }
        )
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
