/*
 * Wraps Alipay's raw result map in two fields that are never null.
 */
package com.norbelia.total.bean

/** The result map of an in-app Alipay payment: resultStatus ("9000" paid, "6001" cancelled) and result. */
class PayResult(rawResult: Map<String, String>) {
    /**
     * A key the map lacks reads as an empty string.
     */
    val resultStatus: String = rawResult["resultStatus"].orEmpty()
    val result: String = rawResult["result"].orEmpty()

    override fun toString(): String = "resultStatus={$resultStatus};result={$result}"
}
