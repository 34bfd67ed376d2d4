/*
 * Reads one value from the app's manifest meta-data as text, returning an empty string when the
 * value is absent.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.pm.PackageManager

object MetaDataUtils {

    /**
     * 获取自定义参数的各种Value值
     */
    fun getMetaData(context: Context, key: String?): String {
        var resultData = ""
        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA)
            val bundle = applicationInfo.metaData
            // A null key or a missing key leaves the result as "".
            if (bundle != null && bundle.size() > 0 && bundle.containsKey(key)) {
                val result = bundle[key]

                // toString turns numeric or boolean meta-data values into text as well.
                resultData = result.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return resultData
    }
}
