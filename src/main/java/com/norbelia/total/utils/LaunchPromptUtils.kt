/*
 * Drives one-time prompts keyed on a launch counter kept in the default MMKV store under
 * launchCount. showLaunchPrompts reads the counter: at 4 it asks for notification permission, at 5
 * it shows a support dialog, and any other value goes straight to the caller's continuation. Every
 * path ends by invoking onAfter, either at once or from a dialog or permission callback, so the
 * caller's next step waits for the prompt to finish.
 */
package com.norbelia.total.utils

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.ids.R
import com.norbelia.total.worker.WeatherWorker
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.tencent.mmkv.MMKV
import dialog.CommonDialogHelper
import callback.DialogActionListener
import permission.PermissionRationale

object LaunchPromptUtils {
    /**
     * 显示支持对话框
     *
     * @param context Activity 的上下文
     * @param onAfter 对话框操作完成后的回调函数
     */
    private fun showSupportDialog(context: Context, onAfter: () -> Unit) {
        val icon = R.drawable.icon_yizan
        val title: CharSequence = context.getString(R.string.support_dialog_title)
        val content: CharSequence = context.getString(R.string.support_dialog_content)
        // Both buttons invoke onAfter: confirming opens the support page and then continues the
        // launch flow, just as cancelling does.
        CommonDialogHelper.showDialog(
            context = context,
            icon = icon,
            title = title,
            content = content,
            confirmCallback = object : DialogActionListener {
                override fun onConfirm() {
                    ActivityLauncher.openSupportPage(context)
                    onAfter()
                }

                override fun onCancel() {
                    onAfter()
                }
            }
        )
    }

    private fun requestNotificationPermission(
        context: Context,
        onAfter: () -> Unit
    ) {
        // When the permission is already granted, no dialog appears and onAfter runs synchronously
        // before this method returns.
        if (XXPermissions.isGranted(context, Manifest.permission.POST_NOTIFICATIONS)) {
            onAfter()
            return
        }
        val cancelText = context.getString(R.string.cancel)
        MessageDialog
            .show(
                context.getString(R.string.notification_dialog_title),
                context.getString(R.string.notification_dialog_message),
                context.getString(R.string.notification_dialog_ok)
            )
            .setOkButton { baseDialog, _ ->
                baseDialog.dismiss()
                // The system request runs only after the user accepts the explanatory dialog. The
                // rationale interceptor receives notification-specific title and message
                // resources.
                XXPermissions.with(context)
                    .permission(Manifest.permission.POST_NOTIFICATIONS)
                    .interceptor(
                        PermissionRationale(
                            R.string.notification_permission_title,
                            R.string.notification_permission_message
                        )
                    )
                    .request(object : OnPermissionCallback {
                        // A denial doesn't reach onGranted: it continues the flow here.
                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) = onAfter()
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        onAfter()
                        // The one-off weather work is enqueued only on a full grant, after onAfter
                        // has already been invoked.
                        if (allGranted) {
                            // 初始化天气更新工作
                            val weatherWorkRequest =
                                OneTimeWorkRequest.Builder(WeatherWorker::class.java)
                                    .build()
                            WorkManager.getInstance(context).enqueue(weatherWorkRequest)
                        }
                    }
                    })
                false
            }
            .setCancelButton(cancelText) { baseDialog, _ ->
                baseDialog.dismiss()
                // Declining the explanatory dialog skips the permission request but still
                // continues the flow.
                onAfter()
                false
            }
    }

    fun incrementLaunchCount() {
        val kv = MMKV.defaultMMKV()
        val currentCount = kv.getInt("launchCount", 0)
        // Caps the stored value at 10. A missing key reads as 0 and becomes 1, 9 becomes 10, and
        // 10 stays 10, so the counter stops changing past the prompt thresholds.
        if (currentCount < 10) {
            kv.putInt("launchCount", currentCount + 1)
        }
    }

    /**
     * 根据 launchCount 显示对应提示并在完成后执行 onAfter
     *
     * @param activity Activity
     * @param onAfter 所有提示完成后的回调
     */
    fun showLaunchPrompts(
        activity: FragmentActivity,
        onAfter: () -> Unit
    ) {
        val count = MMKV.defaultMMKV().getInt("launchCount", 0)
        when {
            // The counter is bumped right after the prompt starts, not from its callback, so the
            // next call moves on. For example, 4 becomes 5, and the next call shows the support
            // dialog instead of asking again.
            count == 4 -> {
                requestNotificationPermission(activity, onAfter = {
                    onAfter.invoke()
                })
                incrementLaunchCount()
            }

            count == 5 -> {
                showSupportDialog(activity) {
                   onAfter.invoke()
                }
                incrementLaunchCount()
            }

            else -> {
                onAfter.invoke()
            }
        }
    }
}
