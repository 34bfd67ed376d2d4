/*
 * Finds the current process name by matching this process's pid against the running app processes.
 * It uses that name to give WebView a separate data directory in processes other than the main
 * one.
 */
package com.norbelia.total.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

object ProcessUtils {

    fun getCurrentProcessName(context: Context?): String? {
        context ?: return null
        
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses.orEmpty()) {
            if (process.pid == Process.myPid()) {
                return process.processName
            }
        }
        return null
    }

    fun setWebViewDataSuffix(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 非主进程需为 WebView 设置独立的数据目录后缀
            val processName = getCurrentProcessName(context)
            // The main process is named after the package and keeps the default directory. The
            // suffix must be set before any WebView is created in the process.
            if (processName != null && context.packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }
}
