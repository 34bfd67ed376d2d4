package com.norbelia.total.utils

import com.norbelia.total.bean.NetResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import toast.ToastUtils

object RequestUtils {

    /**
     * SupervisorJob keeps one failed request from cancelling the others sharing this scope. Work
     * starts on Dispatchers.IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    fun request(
        requestBlock: suspend () -> NetResponse,
        successBlock: (NetResponse) -> Unit = {},
        errBlock: (message: String, code: Int) -> Unit = { _, _ -> }
    ) {

        RequestLauncher.launchRequest(
            block = requestBlock,
            success = {
                if (it.code == 20000) {
                    successBlock(it)
                } else {
                    if (it.code == 40000 && !it.message.isNullOrEmpty()) {
                        ToastUtils.showToast(it.message)
                    }
                    errBlock(it.message, it.code)
                }
            },
            error = {
                it.printStackTrace()
                errBlock(it.message.toString(), -9)
            },
            scope = scope
        )
    }

}
