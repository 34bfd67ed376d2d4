package com.norbelia.total.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RequestLauncher {

    /**
     * Only requestBlock runs on Dispatchers.IO. The other blocks run on the scope's dispatcher,
     * and finallyBlock always runs last.
     */
    fun <T> launchRequest(
        requestBlock: suspend () -> T,
        successBlock: (T) -> Unit = {},
        errBlock: (Throwable) -> Unit = {},
        finallyBlock: () -> Unit = {},
        coroutineScope: CoroutineScope //这里必须要加上CoroutineScope的参数
    ) {

        coroutineScope.launch {
            //协程块
            try {
                val res = withContext(Dispatchers.IO) { // 将 requestBlock 切换到 IO 线程
                    requestBlock()
                }
                // Inside the try, so an exception thrown by successBlock also reaches errBlock.
                successBlock(res)
            } catch (e: Throwable) {
                LogUtils.logWarn("=====launchCoroutineRequest.err->${e}")
                e.printStackTrace()
                //异常块
                errBlock(e)
            } finally {
                //必须执行块
                finallyBlock()
            }
        }
    }

}
