/*
 * Maps a withdrawal status string, via WithdrawStatus.fromString, to that status's string resource
 * id and display color.
 */
package com.norbelia.total.utils

import androidx.compose.ui.graphics.Color
import com.norbelia.total.bean.WithdrawStatus

object WithdrawStatusUtils {
    fun getStatusResId(status: String): Int =
        WithdrawStatus.fromString(status).stringResId

    fun getStatusColor(status: String): Color =
        WithdrawStatus.fromString(status).stringColor
}
