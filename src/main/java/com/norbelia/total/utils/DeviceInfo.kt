/*
 * Returns the device model, brand and OS release string straight from the Build constants, through
 * companion functions. getModel returns a fixed fallback text if reading the model throws.
 */
package com.norbelia.total.utils

import android.content.Context
import android.os.Build

abstract class DeviceInfo {
    companion object {

        fun getModel(context: Context): String {
            try {
                return Build.MODEL
            } catch (e: Exception) {
                return "未知！"
            }

        }

        fun getBrand(context: Context): String = Build.BRAND

        fun getOsVersion(): String = systemVersion

        val systemVersion: String
            get() {
                return Build.VERSION.RELEASE
            }
    }

}
