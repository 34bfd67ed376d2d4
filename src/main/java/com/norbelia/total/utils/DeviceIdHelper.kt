/*
 * Reads the device's identifiers on demand: the Android ID from system settings, the IMEI from the
 * telephony service, and a random UUID kept in MMKV's default store. Nothing is held in memory, so
 * each call reads its source again.
 */
package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.tencent.mmkv.MMKV
import java.util.UUID

/** The device's identifiers, each read from its own source; "" or null where the device has none. */
object DeviceIdHelper {
    private const val KEY_UUID = "device_uuid"

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** Needs READ_PHONE_STATE; newer systems refuse it to ordinary apps, which gives "". */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEI(context: Context): String = try {
        // A missing service gives null and so an empty string; a SecurityException from a denied
        // permission ends in the catch and gives "" as well.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        tm?.imei.orEmpty()
    } catch (e: Exception) {
        ""
    }

    /** The advertising id needs a vendor identifier service, which this build has none of. */
    fun getOaid(context: Context): String? = null

    /** A random id made once and kept, so it stays the same across starts. */
    fun getUuid(context: Context? = null): String {
        val kv = MMKV.defaultMMKV()
        // A stored value that is empty counts as missing, so a new UUID is made and replaces it.
        kv.decodeString(KEY_UUID)?.takeIf { it.isNotEmpty() }?.let { return it }
        val uuid = UUID.randomUUID().toString()
        kv.encode(KEY_UUID, uuid)
        return uuid
    }
}
