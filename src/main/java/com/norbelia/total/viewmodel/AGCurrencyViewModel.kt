/*
 * Requests the currency rates as soon as the view model is built and appends them to a Compose
 * snapshot list, which getData exposes.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.mutableStateListOf
import com.norbelia.total.bean.CurrencyName
import com.norbelia.total.interfacee.net.AGCurrencyApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import toast.ToastUtils

/** The currency rates from the backend, loaded once when the view model is made. */
class AGCurrencyViewModel(
    private val api: AGCurrencyApi = BaseApi.get<AGCurrencyApi>(),
) : BaseNetViewModel() {

    private val data = mutableStateListOf<CurrencyName>()

    init {
        launchNetRequest(
            request = { api.getCurrencyRates() },
            success = { data.addAll(it.data.orEmpty()) },
            error = { _, message -> ToastUtils.showShortToast(message) }
        )
    }

    /**
     * Returns the live list itself, so readers in composition recompose when the rates land; after
     * a failure the list stays empty.
     */
    fun getData(): List<CurrencyName> = data
}
