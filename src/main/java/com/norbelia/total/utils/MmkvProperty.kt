/*
 * Property delegate that stores a value in the default MMKV instance under mmkvKey. Reads pick the
 * decode call from the runtime type of defaultValue, and writes pick the encode call from the
 * value being set. Only String, Float, Int and Boolean are supported; anything else throws
 * IllegalArgumentException.
 */
package com.norbelia.total.utils

import com.tencent.mmkv.MMKV
import kotlin.reflect.KProperty

/**
 * MMKV属性代理类
 * 用于简化MMKV数据的读写操作
 */
class MmkvProperty<T>(private val mmkvKey: String, private val defaultValue: T) {

    /**
     * 获取属性值
     * @param thisRef 代理对象
     * @param property 属性描述
     * @return 属性值
     */
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val mmkv = MMKV.defaultMMKV()
        // The branch depends on defaultValue, so a null default throws even for a String property.
        // The result is cast to T without checks.
        return when (defaultValue) {
            is String -> mmkv.decodeString(mmkvKey, defaultValue)
            is Float -> mmkv.decodeFloat(mmkvKey, defaultValue)
            is Int -> mmkv.decodeInt(mmkvKey, defaultValue)
            is Boolean -> mmkv.decodeBool(mmkvKey, defaultValue)
            else -> throw IllegalArgumentException("Unsupported type")
        } as T
    }

    /**
     * 设置属性值
     * @param thisRef 代理对象
     * @param property 属性描述
     * @param value 要设置的值
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val mmkv = MMKV.defaultMMKV()
        // A null value matches no branch and throws.
        when (value) {
            is String -> mmkv.encode(mmkvKey, value)
            is Float -> mmkv.encode(mmkvKey, value)
            is Int -> mmkv.encode(mmkvKey, value)
            is Boolean -> mmkv.encode(mmkvKey, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }
}
