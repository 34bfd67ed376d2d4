/*
 * Stores objects in the default MMKV instance as Gson JSON and reads them back into a given class.
 */
package com.norbelia.total.utils

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object MmkvJsonUtils {

    /**
     * 获取对象
     */
    fun <T> getObject(key: String?, clazz: Class<T>): T? {
        val decodeString = MMKV.defaultMMKV().decodeString(key)
        decodeString?.let {
            if (it.isNotEmpty()) {
                // A null passed to putObject is saved as "null", which Gson reads back as null.
                return Gson().fromJson(it, clazz)
            }
        }
        return null
    }

    /**
     * 保存对象
     */
    fun putObject(key: String, value: Any?) =
            MMKV.defaultMMKV().encode(key, Gson().toJson(value))
}
