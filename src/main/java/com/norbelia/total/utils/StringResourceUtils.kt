/*
 * Picks a string resource at random by appending a number to a name prefix.
 */
package com.norbelia.total.utils

import android.content.Context
import kotlin.random.Random

object StringResourceUtils {

    /**
     * 按前缀加随机序号（start 到 start + range - 1）获取字符串资源
     */
    fun getRandomString(context: Context, prefix: String, start: Int = 1, range: Int = 10): String {
        // With the default values, index runs from 1 to 10. If no resource matches the name, the
        // lookup gives 0 and getString throws.
        val index = Random.nextInt(range) + start
        return context.getString(context.resources.getIdentifier(prefix + index, "string", context.packageName))
    }
}
