package app.support

import android.app.Application
import android.content.Context
import app.cache.CacheDirectory
import app.dialog.ProgressDialogHelper
import app.ids.AppContext
import app.ids.ResourceIdsA
import app.toast.ToastUtils
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.utils.AdminParamLookup
import com.norbelia.total.utils.InstallUtils
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.xupdate.entity.UpdateError
import rc.d_2
import xc.c_2
import java.io.File
import kotlin.math.roundToInt

object XUpdateManager {

    private val TAG = "XUpdateServiceImpl"

    fun init(context: Application) {
        // Global update configuration, failure listener and log sink
        d_2.b()
            .a(AppContext.isDebug())
            .g(false)
            .f(true)
            .e(false)
            .k { e -> onUpdateError(e) }
            .l(true)
            .j(rc.a_2())
            .d(context)

        d_2.b().i { priority, tag, content, throwable ->
            run {
                onLog(priority, tag, content, throwable)
            }
        }
    }

    fun update(context: Context) {
        if (AdminParamLookup.isSubChannelConfigured()) {
            return
        }
        val updateUrl =
            ServerUrlConfig.ANGUO_BASE_URL + "/api/v2/admin/update?package_name=${context.packageName}"
        LogUtils.debugTag(TAG, "update: $updateUrl")
        val cacheDirPath = CacheDirectory.getCacheDirPath(context)
        val updateDir =
            File(cacheDirPath + File.separator
                    + "unknown_version")
        if (!updateDir.exists()) {
            updateDir.mkdirs()
        }

        d_2.h(context)
            .a(cacheDirPath)
            .c(updateUrl)
            .update()
    }

    fun download(
        context: Context,
        downAppUrl: String,
        currentApkVersionCode: Long,
        onDownloadCompleted: (File) -> Unit
    ) {
        // Shows the download progress in a dialog and hands the finished file on
        val iUpdateHttpService: c_2 = object : c_2 {
            override fun a() {
                LogUtils.debugTag(TAG, "onStart: ")
                ProgressDialogHelper.show(
                    context,
                    context.getString(ResourceIdsA.downloadingMessage),
                    false
                )
            }

            override fun b(progress: Float, total: Long) {
                LogUtils.debugTag(TAG, "onProgress: $progress/ $total")
                ProgressDialogHelper.updateProgress((progress * 100).roundToInt())
            }

            override fun c(file: File): Boolean {
                LogUtils.debugTag(TAG, "onCompleted: $file")
                ProgressDialogHelper.dismiss()
                InstallUtils.installApk(context, file)
                onDownloadCompleted.invoke(file)
                return false
            }

            override fun onError(throwable: Throwable) {
                LogUtils.debugTag(TAG, "onError: $throwable")
                ProgressDialogHelper.dismiss()
            }
        }

        val cacheDirPath = CacheDirectory.getCacheDirPath(context)
        val updateDir =
            File(cacheDirPath + File.separator
                    + "unknown_version")
        if (!updateDir.exists()) {
            updateDir.mkdirs()
        }

        d_2.h(context)
            .a(cacheDirPath)
            .b()
            .p(downAppUrl, iUpdateHttpService)
    }

    private fun onUpdateError(e: UpdateError) {
        LogUtils.debugTag(TAG, "init: $e")
        if (e.code != 2004) {
            ToastUtils.show(e.toString())
            LogUtils.debugTag(TAG, "XUpdate:setOnUpdateFailureListener $e")
        }
    }

    private fun onLog(priority: Int, tag: String?, content: String?, throwable: Throwable?) {
        LogUtils.debugTag(tag!!, " XUpdate: $content, priority: $priority ")
    }

}
