/*
 * Builds a unique remote storage path for an upload from the current user, the current time and a
 * random UUID.
 */
package com.norbelia.total.utils

import app.ids.AppContext
import java.util.UUID

object UploadPathUtils {

    /**
     * 构建上传路径：{pre}/user_{uid}/{timestamp}/{uuid}.{ext}
     * @param preFix 文件夹名前缀
     * @param endFix 文件扩展名（不含 .）
     * @param isSignPackage 是否需要增加包名路径
     */
    fun buildUploadPath(preFix: String, endFix: String,isSignPackage: Boolean): String {
        val userId = DeviceUtils2.getUserInfo()?.user_id ?: "guest"
        val timestamp = DateFormatUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss")
        val uuid = UUID.randomUUID().toString()
        val packageName = AppContext.getContext().packageName?.replace('.','_') ?: "default_package"
        //增加包名
        val signPackage = if (isSignPackage) "/$packageName" else ""
        // Trailing slashes are trimmed. With preFix img/, endFix png, no package segment and
        // getUserInfo returning null, the path is img/user_guest/<timestamp>/<uuid>.png; the UUID
        // keeps paths distinct within the same second.
        val basePath = preFix.trimEnd('/') + signPackage

        return "$basePath/user_$userId/$timestamp/$uuid.$endFix"
    }
}
