/*
 * Starts another installed app by its package name. launchApp needs both a context for the target
 * package and a launcher intent that names an explicit component; if either is missing, nothing
 * starts and it returns false.
 */
package com.norbelia.total.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object AppLauncherUtils {
    // 获取启动意图
    fun getLaunchIntent(context: Context, packageName: String): Intent? {
        val pm: PackageManager = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK is required because the intent may be started from a package context, which is
        // not an Activity.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

        // Lists every launcher activity this app can see, and the loop takes the first one in the
        // target package. If that package has no visible launcher activity, the method returns
        // null.
        val resolveList = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)
        var activityName: String? = null
        for (r in resolveList) {
            if (r.activityInfo.packageName == packageName) {
                activityName = r.activityInfo.name
                break
            }
        }
        if (activityName == null || activityName.isEmpty()) {
            return null
        }

        val component = ComponentName(packageName, activityName)
        intent.component = component

        return intent
    }

    // 获取包的上下文
    fun getPackageContext(context: Context, packageName: String): Context? {
        // The app's own package reuses the caller's context. Any other package gets a new package
        // context, or null if that package is not installed.
        if (context.packageName == packageName) {
            return context
        }
        return try {
            context.createPackageContext(
                packageName,
                Context.CONTEXT_IGNORE_SECURITY or Context.CONTEXT_INCLUDE_CODE
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }
    /**
     * 启动应用程序
     * @param context 应用上下文
     * @param packageName 要启动的应用程序的包名
     * @return 如果成功启动，返回true；否则返回false。
     */
    fun launchApp(context: Context, packageName: String): Boolean {
        val packageContext = getPackageContext(context, packageName)
        val intent = getLaunchIntent(context, packageName)
        if (packageContext != null && intent != null) {
            // The activity is started from the target package's context, not from the caller's
            // context.
            packageContext.startActivity(intent)
            return true
        }
        return false
    }
}
