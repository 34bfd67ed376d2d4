package com.norbelia.total.utils

import android.content.Context
import app.ids.AppContext
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils

/**
 * Channel and app key are read from manifest meta-data under the UMENG_CHANNEL and UMENG_APPKEY
 * names.
 */
object UmengHelper {

    fun getChannel(): String = MetaDataUtils.getMetaData(AppContext.getContext(), "UMENG_CHANNEL")

    fun getAppKey(): String = MetaDataUtils.getMetaData(AppContext.getContext(), "UMENG_APPKEY")

    fun init(context: Context, debug: Boolean) {
        // Umeng logging is on only in debug builds.
        UMConfigure.setLogEnabled(debug)
        // The final argument is the push secret, passed as null.
        UMConfigure.init(
            context,
            getAppKey(),
            UMUtils.getChannel(context),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // Uncaught exceptions are collected only when debug is false.
        MobclickAgent.setCatchUncaughtExceptions(!debug)
    }

    /**
     * Channel checks are exact, case-sensitive matches against lowercase names.
     */
    fun isHuawei(): Boolean = "huawei" == getChannel()

    fun isXiaomi(): Boolean = "xiaomi" == getChannel()

    fun isOppo(): Boolean = "oppo" == getChannel()

    fun isVivo(): Boolean = "vivo" == getChannel()

    fun isHonor(): Boolean = "honor" == getChannel()

    fun isYyb(): Boolean = "yyb" == getChannel()

    fun isGoogle(): Boolean = "google" == getChannel()

    /** The four big phone-maker stores, in this order. */
    fun isFirstStoreChannel(): Boolean = isHuawei()

    fun isSecondStoreChannel(): Boolean = isXiaomi()

    fun isThirdStoreChannel(): Boolean = isOppo()

    fun isFourthStoreChannel(): Boolean = isVivo()

    /** Builds for the phone-maker stores, whose review restricts what the app may sell. */
    fun isStoreRestricted(): Boolean =
        isFirstStoreChannel() || isSecondStoreChannel() || isThirdStoreChannel() || isFourthStoreChannel()

    /** The other store channels with the same restriction. */
    fun isChannelRestricted(): Boolean = isHonor() || isYyb()

    /** Gifts are hidden on yyb, as on the points menu. */
    fun shouldHideGiftExchange(): Boolean = isYyb()

    /** Google builds open the app market as a web page. */
    fun useWebMarket(): Boolean = isGoogle()

}
