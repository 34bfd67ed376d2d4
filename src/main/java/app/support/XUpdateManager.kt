/*
 * Configures the XUpdate library once and runs two flows on it: an update check against the admin
 * update endpoint, and a direct APK download shown in a progress dialog. update and download build
 * on the global settings that init installs, which are the HTTP service, the failure listener and
 * the logger. Both flows store APKs in the same unknown_version folder under the cache directory
 * and create it when needed. Failures sent to the global listener appear as toasts, and library
 * log lines go to LogUtils.
 */
package app.support

import android.app.Application
import android.content.Context
import app.cache.CacheDirectory
import app.dialog.ProgressDialogHelper
import app.ids.AppContext
import app.ids.ResourceIdsA
import toast.ToastUtils
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.utils.AdminParamLookup
import com.norbelia.total.utils.AppInstallUtils
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.xupdate.entity.UpdateError
import com.norbelia.total.xupdate.UpdateHttpService
import com.norbelia.total.xupdate.XUpdate
import com.norbelia.total.xupdate.service.OnFileDownloadListener
import java.io.File
import kotlin.math.roundToInt

object XUpdateManager {

    /**
     * This tag marks every message logged here, including update errors and download progress.
     */
    private val TAG = "XUpdateServiceImpl"

    fun init(context: Application) {
        // Global update configuration, failure listener and log sink
        XUpdate.get()
            .debug(AppContext.isDebug())
            .isWifiOnly(false)
            .isGet(true)
            .isAutoMode(false)
            .setOnUpdateFailureListener { e -> onUpdateError(e) }
            .supportSilentInstall(true)
            .setIUpdateHttpService(UpdateHttpService())
            .init(context)

        // Sends the library's log output to onLog, which keeps the library's own tag.
        XUpdate.get().setILogger { priority, tag, content, throwable ->
            run {
                onLog(priority, tag, content, throwable)
            }
        }
    }

    fun update(context: Context) {
        // No check is made when a sub-channel is configured.
        if (AdminParamLookup.isSubChannelConfigured()) {
            return
        }
        // trimEnd keeps exactly one slash before "api", even when the base URL ends with one or
        // more slashes.
        val updateUrl =
            ServerUrlConfig.ANGUO_BASE_URL.trimEnd('/') + "/api/v2/admin/update?package_name=${context.packageName}"
        LogUtils.debugTag(TAG, "update: $updateUrl")
        val cacheDirPath = CacheDirectory.getCacheDirPath(context)
        val updateDir =
            File(cacheDirPath + File.separator
                    + "unknown_version")
        if (!updateDir.exists()) {
            updateDir.mkdirs()
        }

        XUpdate.newBuild(context)
            .apkCacheDir(updateDir.absolutePath)
            .updateUrl(updateUrl)
            .update()
    }

    fun download(
        context: Context,
        downAppUrl: String,
        currentApkVersionCode: Long,
        onDownloadCompleted: (File) -> Unit
    ) {
        // Shows the download progress in a dialog and hands the finished file on
        val downloadListener: OnFileDownloadListener = object : OnFileDownloadListener {
            override fun onStart() {
                LogUtils.debugTag(TAG, "onStart: ")
                ProgressDialogHelper.show(
                    context,
                    context.getString(ResourceIdsA.downloadingMessage),
                    false
                )
            }

            override fun onProgress(progress: Float, total: Long) {
                LogUtils.debugTag(TAG, "onProgress: $progress/ $total")
                // The progress value is scaled by 100 and rounded, so 0.456 becomes 46 in the
                // dialog.
                ProgressDialogHelper.updateProgress((progress * 100).roundToInt())
            }

            override fun onCompleted(file: File): Boolean {
                LogUtils.debugTag(TAG, "onCompleted: $file")
                ProgressDialogHelper.dismiss()
                // The install request starts before the caller's callback, and that callback then
                // gets the same file.
                AppInstallUtils.requestInstallPermissionAndInstall(context, file)
                onDownloadCompleted.invoke(file)
                return false
            }

            override fun onError(throwable: Throwable) {
                LogUtils.debugTag(TAG, "onError: $throwable")
                // On error only the dialog is closed, and this listener never calls
                // onDownloadCompleted.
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

        XUpdate.newBuild(context)
            .apkCacheDir(updateDir.absolutePath)
            .build()
            .download(downAppUrl, downloadListener)
    }

    private fun onUpdateError(e: UpdateError) {
        LogUtils.debugTag(TAG, "init: $e")
        // Every failure except code 2004 is shown to the user. For 2004, only the log line above
        // is written.
        if (e.code != 2004) {
            ToastUtils.show(e.toString())
            LogUtils.debugTag(TAG, "XUpdate:setOnUpdateFailureListener $e")
        }
    }

    private fun onLog(priority: Int, tag: String?, content: String?, throwable: Throwable?) {
        LogUtils.debugTag(tag!!, " XUpdate: $content, priority: $priority ")
    }

}
