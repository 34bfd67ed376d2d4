/*
 * Checks whether another app, named by package in an AdminParams item, is installed at a given
 * version, and hands a downloaded APK to the installer once the install-packages permission is
 * granted. bindInstalledStatus combines isAppInstalled and getVersionName to show or hide a badge
 * view. requestInstallPermissionAndInstall asks through XXPermissions and calls installApk only on
 * a full grant; installApk passes the file to ApkInstaller.
 */
package com.norbelia.total.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import app.ids.R
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.view.round.RoundTextView
import com.hjq.permissions.XXPermissions
import installer.ApkInstaller
import permission.PermissionRationale
import java.io.File

object AppInstallUtils {
    /**
     * 检查应用是否已经安装并比较版本
     */
    fun bindInstalledStatus(
        roundTextView: RoundTextView,
        context: Context,
        item: AdminParams
    ) {
        // 获取指定参数的包名和版本名
        val packageName = item.package_name
        val appVersionName = item.version_name
        // 已安装且版本名与指定参数相同时显示提示文本，否则隐藏
        if (AppInstallUtils.isAppInstalled(context, packageName)) {
            val versionName = AppInstallUtils.getVersionName(context, packageName)
            if (appVersionName == versionName) {
                roundTextView.visibility = View.VISIBLE
                roundTextView.setText(R.string.app_installed)
            } else {
                roundTextView.visibility = View.GONE
            }
        } else {
            roundTextView.visibility = View.GONE
        }
    }

    /**
     * 根据包名获取已安装应用的版本名
     *
     * @param context
     * @param packageName 要查询的应用包名
     * @return 应用的版本名
     */
    fun getVersionName(context: Context, packageName: String): String {
        val packageManager = context.packageManager
        return try {
            // A package that is not installed raises NameNotFoundException, which is turned into
            // an empty string.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            packageInfo.versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 检查应用程序是否已经安装
     *
     * @param context
     * @param appPackageName 要检查的应用程序包名
     * @return 如果应用程序已安装，则返回true，否则返回false
     */
    fun isAppInstalled(context: Context, appPackageName: String): Boolean {

        val packageManager = context.packageManager
        //获取所有已安装的应用程序
        val packageInfos = packageManager.getInstalledPackages(0);
        val size = packageInfos.size
        for (i in 0 until size) {
            //获取应用程序包名
            val packageName = packageInfos[i].packageName;
            //如果包名相同，则返回true
            if (appPackageName == packageName) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求权限并安装已下载的apk文件
     *
     * @param context
     * @param downloadApk 下载的apk文件
     */
    @SuppressLint("CheckResult")
    fun requestInstallPermissionAndInstall(context: Context, downloadApk: File) {
        // The rationale interceptor gets the same install tips string for both of its texts.
        XXPermissions.with(context)
            .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
            .interceptor(
                PermissionRationale(
                    context.getString(R.string.install_permission_tips),
                    context.getString(R.string.install_permission_tips)
                )
            )
            .request { permissions: List<String>, allGranted: Boolean ->
                if (!allGranted) return@request
                // Runs only when every requested permission is granted; a denial leaves the
                // download untouched and sends no callback to the caller.
                installApk(context, downloadApk)
            }
    }

    /**
     * 安装APK文件
     *
     * @param context
     * @param downloadApk
     */
    private fun installApk(context: Context?, downloadApk: File?) {
        ApkInstaller.install(context, downloadApk)
    }
}
