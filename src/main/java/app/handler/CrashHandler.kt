package app.handler

import android.content.Context
import android.os.Build
import app.ids.AppContext
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.CrashInfo
import com.norbelia.total.utils.DeviceUtils
import java.util.HashMap

class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {

    private val tag = "CrashHandler"

    /** The handler that was in place before this one: it ends the crashed process. */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Builds a report and sends it through JustOneNet.logV2, gives the send a moment, then hands
     * the crash on to the previous handler.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val errorContent = CrashInfo.getErrorContent(throwable)
        val errorSignature = CrashInfo.getErrorSignature(throwable)

        val paramMap = HashMap<String, Any>()
        paramMap["error_content"] = errorContent
        paramMap["error_signature"] = errorSignature
        paramMap["app_version"] = DeviceUtils.getVersionName(context)
        paramMap["manufacturer"] = Build.MANUFACTURER
        paramMap["model"] = Build.MODEL
        paramMap["system_version"] = Build.VERSION.RELEASE
        // Milliseconds to whole seconds, e.g. 12_345 ms becomes 12.
        paramMap["occurrence_time"] = System.currentTimeMillis() / 1000
        // 1 in debug mode, otherwise 0.
        paramMap["debug"] = if (AppContext.isDebugMode) 1 else 0

        JustOneNet.logV2(paramMap)
        Thread.sleep(1000)
        previousHandler?.uncaughtException(thread, throwable)
    }
}
