/*
 * Maps the server's withdrawal state string to its display text resource and colour.
 */
package com.norbelia.total.bean

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.norbelia.flashlight.R

/** The state of a withdrawal as the server names it, with its text and colour. */
enum class WithdrawStatus(val value: String, @StringRes val stringResId: Int, val stringColor: Color) {
    /**
     * value must equal what the server sends, ignoring case.
     */
    PENDING("pending", R.string.withdraw_status_pending, Color(0xFFFF9800)),
    SUCCESS("success", R.string.withdraw_status_success, Color(0xFF4CAF50)),
    FAILED("failed", R.string.withdraw_status_failed, Color(0xFFF44336));

    /**
     * fromString ignores case, so "SUCCESS" gives SUCCESS, and any other string, such as
     * "refunded", gives PENDING.
     */
    companion object {
        /** Unknown states read as pending. */
        @JvmStatic
        fun fromString(value: String): WithdrawStatus =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: PENDING
    }
}
