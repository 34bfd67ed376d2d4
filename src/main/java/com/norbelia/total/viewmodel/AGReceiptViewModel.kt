/*
 * Forwards address requests to AGReceiptApi and answers through callbacks with the response's data
 * or the error message. It keeps no addresses itself, so callers hold whatever list or default
 * they were given.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.Receipt
import com.norbelia.total.interfacee.net.AGReceiptApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel

/** The user's shipping addresses. */
class AGReceiptViewModel : BaseNetViewModel() {

    /**
     * Resolved through BaseApi on each access.
     */
    private val api: AGReceiptApi
        get() = BaseApi.get()

    /** The address orders go to by default; null when the user has none. */
    fun receiptGetDefault(onSuccess: (Receipt?) -> Unit, onError: (String) -> Unit) {
        launchNetRequest(
            request = { api.receiptGetDefault() },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    fun receiptList(onSuccess: (List<Receipt>) -> Unit, onError: (String) -> Unit) {
        launchNetRequest(
            request = { api.receiptList() },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    /** Adds (id 0) or changes an address; onSuccess gets it as kept. */
    fun saveReceipt(receipt: Receipt, onSuccess: (Receipt) -> Unit, onError: (String) -> Unit) {
        // The receipt object is sent whole as the body; afterwards use the one passed to
        // onSuccess, since that is the version the backend kept.
        launchNetRequest(
            request = { api.receiptSave(receipt) },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }
}
