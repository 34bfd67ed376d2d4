/*
 * Formats epoch milliseconds as text with a pattern given by the caller.
 */
package com.norbelia.total.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale

object DateFormatUtils {

    private var builder = StringBuilder()
    private var formatter = Formatter(builder, Locale.getDefault())
    private var DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private var FILE_DATE_PATTERN = "yyyy_MM_dd_HH_mm_ss"

    /**
     * 获取格式化后的时间
     *
     * @param time    时间
     * @param pattern 格式字符串
     * @return String
     */
    fun formatTime(time: Long, pattern: String): String {
        // A new SimpleDateFormat is built on each call, using the default locale and time zone.
        val dateFormat = SimpleDateFormat(pattern)
        return dateFormat.format(Date(time))
    }
}
