/*
 * Shares the app's own installed APK, found at packageResourcePath, as a content URI from the
 * FileProvider with authority packageName + ".fileprovider". Both share paths grant read access on
 * that URI to a fixed list of eleven packages and also set the read-grant flag on the intent.
 * shareApkViaBluetooth targets the Bluetooth package and checks that the file exists and that a
 * handler resolves, showing a toast otherwise. shareApk sends with a wildcard type to any matching
 * receiver.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.ids.AppContext
import app.R
import toast.ToastUtils
import java.io.File

/**
 * APK分享工具类
 * 用于处理应用安装包的分享功能
 */
object ApkShareUtils {
    
    /**
     * Explicit grants reach only these packages; other receivers depend on the intent's grant
     * flag.
     */
    private val SHARE_PACKAGES = arrayListOf(
        "com.tencent.mm",              // 微信
        "com.tencent.mobileqq",        // QQ
        "com.sina.weibo",              // 微博
        "com.alibaba.android.rimet",   // 钉钉
        "com.eg.android.AlipayGphone", // 支付宝
        "com.tencent.weread",          // 微信读书
        "com.baidu.netdisk",           // 百度网盘
        "com.tencent.wework",          // 企业微信
        "com.ss.android.article.news", // 头条
        "com.ss.android.ugc.aweme",    // 抖音
        "com.smile.gifmaker"          // 快手
    )

    /**
     * 分享文件标志
     */
    private const val DEFAULT_FLAG = Intent.FLAG_GRANT_READ_URI_PERMISSION

    /**
     * 授予指定应用APK文件读取权限
     * @param apkUri APK文件的Uri
     */
    fun grantApkPermissions(apkUri: Uri) {
        // Grants go through the application context, one call per package.
        SHARE_PACKAGES.forEach { pkg ->
            AppContext.getContext().grantUriPermission(pkg, apkUri, DEFAULT_FLAG)
        }
    }

    /**
     * 通过蓝牙分享当前应用的APK文件
     * @param activity 当前Activity
     */
    fun shareApkViaBluetooth(activity: Activity) {
        val apkFile = File(activity.packageResourcePath)

        if (!apkFile.exists()) {
            ToastUtils.showToast(activity.getString(R.string.apk_file_not_found))
            return
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "application/vnd.android.package-archive"
        // Assigning flags replaces all flags, so the read grant has to be added after this line,
        // as it is below.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // FileProvider.getUriForFile throws IllegalArgumentException if the APK path is not
        // covered by the provider's configured paths.
        val apkUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".fileprovider",
            apkFile
        )

        shareIntent.addFlags(DEFAULT_FLAG)
        shareIntent.putExtra(Intent.EXTRA_STREAM, apkUri)
        grantApkPermissions(apkUri)

        shareIntent.setPackage("com.android.bluetooth")

        // If no activity in the Bluetooth package resolves, a toast is shown instead of letting
        // startActivity throw.
        if (shareIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(shareIntent)
        } else {
            ToastUtils.showToast(activity.getString(R.string.bluetooth_not_available))
        }
    }

    /**
     * 分享当前应用的APK文件
     * @param activity 当前Activity
     */
    fun shareApk(activity: Activity) {
        val apkFile = File(activity.packageResourcePath)

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        val apkUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".fileprovider",
            apkFile
        )
        grantApkPermissions(apkUri)
        shareIntent.addFlags(DEFAULT_FLAG)
        shareIntent.putExtra(Intent.EXTRA_STREAM, apkUri)
        // The wildcard type lets any ACTION_SEND receiver match, not only APK handlers.
        shareIntent.type = "*/*"
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        activity.startActivity(shareIntent)
    }
}
