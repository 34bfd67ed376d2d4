/*
 * Reads app and device facts, and builds one device id that is cached in the default MMKV store
 * under "DeviceId". getDeviceId returns the stored id when there is one. Otherwise, and only after
 * privacy consent, it tries getOaid, the Android ID, getUuid and, if READ_PHONE_STATE is granted,
 * the IMEI in that order, saving the first id that isValidId accepts. The app label and version
 * helpers return "" or 0 when the package lookup fails. getCarrier returns "" when there is no
 * operator name.
 */
package com.norbelia.total.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import app.ids.AppInitializer
import com.hjq.permissions.XXPermissions
import android.telephony.TelephonyManager
import com.tencent.mmkv.MMKV

object DeviceUtils {

    fun getAndroidId(context: Context): String? {
        return DeviceIdHelper.getAndroidId(context)
    }

    fun getAppName(
        context: Context
    ): String {
        try {
            val packageManager = context.packageManager
            val applicationInfo =
                packageManager.getApplicationInfo(context.packageName, 0)
            return packageManager.getApplicationLabel(applicationInfo)
                .toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }

    /**
     * isValidId rejects every value in this list. A source that returns one of them is skipped and
     * the next source is tried.
     */
    fun getEmptyIds(): ArrayList<String> {
        return arrayListOf("00000000-0000-0000-0000-000000000000")
    }

    /**
     * The permission lint warning is suppressed here. getDeviceId calls this only after checking
     * READ_PHONE_STATE.
     */
    @SuppressLint("MissingPermission")
    fun getImei(context: Context): String {
        return DeviceIdHelper.getIMEI(context)
    }

    fun getStoredDeviceId(): String? {
        val defaultMMKV = MMKV.defaultMMKV()
        return defaultMMKV.decodeString("DeviceId")
    }

    fun getDeviceId(
        context: Context
    ): String {
        // A non-empty cached id is returned before the privacy check. Once an id is saved, it
        // stays the same and is returned even without consent.
        getStoredDeviceId().takeIf { !it.isNullOrEmpty() }?.run {
            return this
        }

        // Without consent nothing is read or saved and "" comes back. A call made after consent
        // can still fill the cache.
        if (!AppInitializer.hasAgreedPrivacy()) return ""

        DeviceIdHelper.getOaid(context).takeIf { isValidId(it) }?.run {
            saveDeviceId(this)
            return this
        }

        getAndroidId(context).takeIf { isValidId(it) }?.run {
            LogUtils.logDebugWithTag("DeviceUtils", "androidId = $this")
            saveDeviceId(this)
            return this
        }

        // getUuid is tried before the IMEI, so a valid id from it means the IMEI is never read.
        DeviceIdHelper.getUuid().takeIf { isValidId(it) }?.run {
            saveDeviceId(this)
            return this
        }


        val hasPermission = XXPermissions.isGranted(context, Manifest.permission.READ_PHONE_STATE)
        if (hasPermission) {
            getImei(context).takeIf { isValidId(it) }?.run {
                saveDeviceId(this)
                return this
            }
        }
        // Nothing is saved on this path, so the next call tries every source again.
        return ""
    }

    private fun isValidId(id: String?): Boolean {
        // Null, "" and any value from getEmptyIds count as invalid; any other text, such as "abc",
        // passes.
        return id?.isNotEmpty() == true && !getEmptyIds().contains(id)
    }

    fun getVersionCode(context: Context): Int {
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            return 0
        }
    }

    fun getVersionName(context: Context): String {
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }

    /**
     * This overwrites any stored id. getStoredDeviceId reads the same key, so the next getDeviceId
     * returns this value at once.
     */
    fun saveDeviceId(
        deviceId: String
    ) {
        val kv = MMKV.defaultMMKV()
        kv.encode("DeviceId", deviceId)
    }

    /** The mobile network operator's name, "" without a SIM. */
    fun getCarrier(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()
}
