/*
 * Stores one AdminParams under a single MMKV key. Saving goes through MmkvJsonUtils; loading
 * parses the stored string with Gson and yields null when it is absent or empty.
 */
package com.norbelia.total.utils

import com.norbelia.total.bean.AdminParams
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object NetParamsStore {
    private const val KEY_NET_PARAMS = "ag_net_params"

    fun loadNetParams(): AdminParams? {
        val json = MMKV.defaultMMKV().decodeString(KEY_NET_PARAMS)
        if (json.isNullOrEmpty()) return null
        return Gson().fromJson(json, AdminParams::class.java)
    }

    fun saveNetParams(adminParams: AdminParams) {
        MmkvJsonUtils.putObject(KEY_NET_PARAMS, adminParams)
    }

    fun save(adminParams: AdminParams) = saveNetParams(adminParams)
}
