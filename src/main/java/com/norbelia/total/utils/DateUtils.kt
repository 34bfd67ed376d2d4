/*
 * Formats epoch-millisecond timestamps as text. Each DateFormatPattern constant supplies a
 * SimpleDateFormat pattern through getPattern, and formatDateString applies it to a numeric
 * string. Each call creates a new formatter that uses the default time zone.
 */
package com.norbelia.total.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * 格式化类型
     */
    enum class DateFormatPattern {
        ALL_TIME {
            override fun getPattern(): String {
                return "yyyy-MM-dd HH:mm:ss"
            }
        },
        ONLY_MONTH {
            override fun getPattern(): String {
                return "yyyy-MM"
            }
        },
        ONLY_DAY {
            override fun getPattern(): String {
                return "yyyy-MM-dd"
            }
        },
        ONLY_HOUR {
            override fun getPattern(): String {
                return "yyyy-MM-dd HH"
            }
        },
        ONLY_MINUTE {
            override fun getPattern(): String {
                return "yyyy-MM-dd HH:mm"
            }
        },
        ONLY_MONTH_DAY {
            override fun getPattern(): String {
                return "MM-dd"
            }
        },
        ONLY_MONTH_SEC {
            override fun getPattern(): String {
                return "MM-dd HH:mm"
            }
        },
        ONLY_TIME {
            override fun getPattern(): String {
                return "HH:mm:ss"
            }
        },
        ONLY_HOUR_MINUTE {
            override fun getPattern(): String {
                return "HH:mm"
            }
        };

        /**
         * Each constant overrides this, so a new constant must supply its own pattern.
         */
        abstract fun getPattern(): String
    }

    /**
     * 格式化时间
     */
    fun formatDateString(dateString: String, dateFormatType: DateFormatPattern): String {
        val simpleDateFormat =
            SimpleDateFormat(dateFormatType.getPattern(), Locale.CHINA)
        // The string must be a decimal count of milliseconds; "" or "abc" throws
        // NumberFormatException. For example, "0" with ONLY_DAY gives "1970-01-01" in a UTC or
        // UTC+8 zone.
        val date = Date(dateString.toLong())
        return simpleDateFormat.format(date)
    }

    /**
     * 格式化毫秒数
     * @param millis 毫秒数
     * @return 格式化后的时间字符串
     */
    fun formatMillis(millis: Long): String {
        // The pattern matches ALL_TIME, but the locale comes from the device default instead of
        // Locale.CHINA.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return dateFormat.format(Date(millis))
    }

}
