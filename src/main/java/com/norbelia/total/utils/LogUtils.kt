/*
 * Gives one-line wrappers over Logger at each level, with and without a tag. debugTag and log both
 * forward to logDebugWithTag, and i forwards to logInfo.
 */
package com.norbelia.total.utils

import log.Logger
import log.debug
import log.error
import log.info
import log.verbose
import log.warn

object LogUtils {

    fun logDebug(msg: String) {
        Logger.debug(msg)
    }

    fun logDebugWithTag(tag: String, msg: String) {
        Logger.tag(tag).debug(msg)
    }

    fun logInfo(msg: String) {
        Logger.info(msg)
    }

    fun logInfoWithTag(tag: String, msg: String) {
        Logger.tag(tag).info(msg)
    }

    fun logWarn(msg: String) {
        Logger.warn(msg)
    }

    fun logWarnWithTag(tag: String, msg: String) {
        Logger.tag(tag).warn(msg)
    }

    fun logErrorWithTag(tag: String, msg: String, throwable: Throwable) {
        // The throwable comes before the message in Logger's error call.
        Logger.tag(tag).error(throwable, msg)
    }

    fun logVerboseWithTag(tag: String, msg: String) {
        Logger.tag(tag).verbose(msg)
    }

    fun debugTag(tag: String, msg: String) = logDebugWithTag(tag, msg)

    fun log(tag: String, msg: String) = logDebugWithTag(tag, msg)

    fun i(msg: String) = logInfo(msg)
}
