package com.norbelia.total.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RequestLauncher {

    /**
     * Only block runs on Dispatchers.IO. The other blocks run on the scope's dispatcher,
     * and finallyBlock always runs last.
     */
    fun <T> launchRequest(
        block: suspend () -> T,
        success: (T) -> Unit = {},
        error: (Throwable) -> Unit = {},
        finallyBlock: () -> Unit = {},
        scope: CoroutineScope //这里必须要加上CoroutineScope的参数
    ) {

        scope.launch {
            //协程块
            try {
                val res = withContext(Dispatchers.IO) { // 将 block 切换到 IO 线程
                    block()
                }
                // Inside the try, so an exception thrown by success also reaches error.
                success(res)
            } catch (e: Throwable) {
                LogUtils.logWarn("=====launchCoroutineRequest.err->${e}")
                e.printStackTrace()
                //异常块
                error(e)
            } finally {
                //必须执行块
                finallyBlock()
            }
        }
    }

}
