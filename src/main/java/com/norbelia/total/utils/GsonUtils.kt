/*
 * Builds a new Gson on each call that writes null fields instead of omitting them.
 */
package com.norbelia.total.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtils {

    fun createGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.serializeNulls()
        return gsonBuilder.create()
    }

}
