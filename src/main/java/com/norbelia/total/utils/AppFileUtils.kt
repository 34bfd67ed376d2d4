/*
 * Builds cache paths under a base directory, deletes week-old files from the log and crash
 * folders, formats byte counts and reads text from assets or streams. The crash and log getters
 * append a fixed folder name to getBaseDir, so every path call needs a non-null context.
 * clearExpiredCache resolves both folders and hands each to deleteOldFiles, which keeps only the
 * entries that isExpired accepts. readAsset opens an asset and passes it to readStream, which
 * closes it once reading succeeds.
 */
package com.norbelia.total.utils

import android.app.Application
import android.content.Context
import app.cache.CacheDirectory
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 文件工具包
 */
object AppFileUtils {

    private val TAG = "AGFileUtils"

    /**
     * 缓存保留时间 - 一周
     */
    private val CLEAN_EXPIRE_MS = (7 * 24 * 60 * 60 * 1000).toLong()

    private val LOG_DIR = "log"
    private val CRASH_DIR = "crash"
    private val CC_VIDEO_DIR = "CCVideo"
    private val SHORT_VIDEO_DIR = "ShortVideo"
    private val DATA_DIR = "data"
    private val OKHTTP_DIR = "okhttp"
    private val IMAGE_DIR = "image"


    //----------------工具方法----------------------------------
    /**
     * 删除过期的旧文件
     */
    private fun deleteOldFiles(dir: File) {
        // listFiles returns null when the folder is missing or is not a directory, which the safe
        // call below handles; only direct children are checked.
        with(dir.listFiles { file ->
            isExpired(file)
        }) {
            this?.forEach {
                LogUtils.logVerboseWithTag(TAG, "delete old file path=${it.absolutePath}")
                // delete() runs inside the log message, and its result is only logged, never acted
                // on.
                LogUtils.logVerboseWithTag(TAG, "delete old file state=${it.delete()}")
            }
        }
    }

    /**
     * 是否为过期的文件
     * @return 是否过期
     */
    private fun isExpired(file: File): Boolean {
        // The limit is 604,800,000 ms, and a file touched exactly that long ago counts as expired
        // because of the <= test.
        return file.lastModified() <= System.currentTimeMillis() - CLEAN_EXPIRE_MS
    }

    // ---------------清理缓存相关方法----------------------------------------

    /**
     * 清理所有过期缓存
     */
    fun clearExpiredCache(context: Application) {
        // The log folder is cleaned before the crash folder.
        getLogDir(context).let {
            if (it.isNotEmpty()) {
                deleteOldFiles(File(it))
            }
        }
        getCrashDir(context).let {
            if (it.isNotEmpty()) {
                deleteOldFiles(File(it))
            }
        }
    }

    // ---------------路径获取相关方法--------------------------------------------
    /**
     * 获取基础目录
     */
    fun getBaseDir(context: Context?): String {
        // The !! throws NullPointerException on a null context, so callers must pass one even
        // though the parameter is nullable.
        return CacheDirectory.getCacheDirPath(context!!)
    }

    /**
     * Whole-number division picks the unit and the size is shown in it with its fraction, so 1536
     * bytes gives "1.50 KB" and 1023 bytes gives "1023 B".
     */
    fun formatSize(size: Long): String {
        // Negative sizes stay below one KB here, so -5 gives "-5 B"; for 1,572,864 bytes, kb is
        // 1536 and mb is 1, giving "1.50 MB". String.format uses the default locale, so the
        // decimal mark may be a comma.
        val kb = size / 1024
        if (kb < 1) {
            return "$size B"
        }
        val mb = kb / 1024
        if (mb < 1) {
            return String.format("%.2f KB", size / 1024.0)
        }
        val gb = mb / 1024
        if (gb < 1) {
            return String.format("%.2f MB", size / 1024.0 / 1024)
        }
        val tb = gb / 1024
        return if (tb < 1) {
            String.format("%.2f GB", size / 1024.0 / 1024 / 1024)
        } else {
            String.format("%.2f TB", size / 1024.0 / 1024 / 1024 / 1024)
        }
    }


    /**
     * 获取Crash目录
     */
    fun getCrashDir(context: Context?): String {
        return getBaseDir(context) + File.separator + CRASH_DIR
    }

    /**
     * 获取Log目录
     */
    fun getLogDir(context: Context?): String {
        return getBaseDir(context) + File.separator + LOG_DIR
    }

    /**
     * 获取 assets 目录下文件文本
     */
    fun readAsset(context: Context, fileName: String, charset: String = "UTF-8"): String {
        // open throws IOException when the asset does not exist.
        val stream = context.assets.open(fileName)
        return readStream(stream, charset)
    }

    /**
     * 读取文件流
     */
    fun readStream(fileInputStream: InputStream, charset: String): String {
        var str: String? = ""
        val streamReader = InputStreamReader(fileInputStream, charset)
        val reader = BufferedReader(streamReader)
        val sb = StringBuilder()
        // readLine drops line endings, so "a\nb" comes back as "ab".
        while (reader.readLine().also { str = it } != null) {
            sb.append(str)
        }
        streamReader.close()
        reader.close()
        return sb.toString()
    }
}
