package com.norbelia.total.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.utils.RequestLauncher

/** A view model that calls the backend; its calls end when the view model is cleared. */
open class BaseNetViewModel : ViewModel() {

    /**
     * Runs [request] on the IO dispatcher and answers on the main thread: [success] for code
     * 20000, otherwise [error] with the envelope's code and message, or -9 and the exception's
     * message when the call itself failed.
     */
    fun <T> launchNetRequest(
        request: suspend () -> NetResponse<T>,
        success: (NetResponse<T>) -> Unit = {},
        error: (code: Int, message: String) -> Unit = { _, _ -> }
    ) {
        RequestLauncher.launchRequest(
            block = request,
            success = {
                if (it.code == 20000) success(it) else error(it.code, it.message.orEmpty())
            },
            error = { error(-9, it.message.toString()) },
            scope = viewModelScope
        )
    }
}
