package com.norbelia.total.utils

import com.norbelia.total.bean.NetResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import toast.ToastUtils

object RequestUtils {

    /**
     * SupervisorJob keeps one failed request from cancelling the others sharing this scope. The
     * request runs on Dispatchers.IO (RequestLauncher); the callbacks run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    fun <T> request(
        block: suspend () -> NetResponse<T>,
        onSuccess: (NetResponse<T>) -> Unit = {},
        errBlock: (message: String, code: Int) -> Unit = { _, _ -> }
    ) {

        RequestLauncher.launchRequest(
            block = block,
            success = {
                if (it.code == 20000) {
                    onSuccess(it)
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
