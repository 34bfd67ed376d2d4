/*
 * Reads facts about the running app itself from the platform package manager: version code,
 * version name and label, each time for the context's own package. The version lookups turn a
 * missing package into a sentinel value, -1 or an empty string, and print the stack trace. The
 * label has two variants: one guarded by a catch-all and one that lets failures reach the caller.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 获取应用信息的工具类
 */
object AppInfoUtils {

    /**
     * 获取给定上下文对应的包名的包管理器。
     *
     * @param context 当前上下文
     * @return PackageManager 对象
     */
    private fun getPackageManagerFor(context: Context): PackageManager =
        context.packageManager

    /**
     * 获取应用程序的包名。
     *
     * @param context 上下文
     * @return 应用程序的包名
     */
    fun getPackageName(context: Context): String =
        context.packageName

    /**
     * 获取指定包名的版本号
     *
     * @param context 上下文
     * @return 版本号，如果找不到则返回-1
     */
    fun getVersionCode(context: Context): Int {
        // Looks up the package info of the calling app's own package; flags 0 asks for only the
        // base fields, which already hold versionCode.
        val pm = getPackageManagerFor(context)
        return try {
            val pInfo = pm.getPackageInfo(getPackageName(context), 0)
            pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * 获取指定包名的版本名称
     *
     * @param context 上下文
     * @return 版本名称，如果找不到则返回""
     */
    fun getVersionName(context: Context): String {
        val pm = getPackageManagerFor(context)
        return try {
            val pInfo = pm.getPackageInfo(getPackageName(context), 0)
            "${pInfo.versionName}"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取应用程序的标签
     *
     * @param context 当前应用程序的上下文
     * @return 应用程序的标签，如果无法获取则返回空字符串
     */
    fun getAppLabel(context: Context): String {
        // Any exception is caught and yields an empty string, including a failed cast when the
        // label is not a String instance.
        return try {
            // 获取包名管理器
            val pm = context.packageManager
            // 获取应用信息
            val applicationInfo = pm.getApplicationInfo(context.packageName, 0)
            // 获取应用程序的标签
            pm.getApplicationLabel(applicationInfo) as String
        } catch (e: Exception) {
            // 打印异常信息
            e.printStackTrace()
            ""
        }
    }

    /**
     * Unlike getAppLabel, this converts the label with toString and has no catch, so a failure
     * reaches the caller.
     */
    fun getAppName(context: Context): String =
        context.packageManager.getApplicationLabel(context.applicationInfo).toString()
}
