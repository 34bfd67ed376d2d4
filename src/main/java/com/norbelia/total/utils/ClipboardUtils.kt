/*
 * Puts plain text on the system clipboard. The second entry point also shows a long success toast.
 * Empty text is ignored by both entry points, so no empty clip is set and no toast appears.
 */
package com.norbelia.total.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.ids.Strings
import toast.ToastUtils

object ClipboardUtils {

    fun copyToClipboard(context: Context, text: String) {
        if (text.isEmpty()) {
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "label" is only the clip's description. The copied content is text.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }

    fun copyWithToast(context: Context, text: String) {
        if (text.isEmpty()) {
            return
        }
        copyToClipboard(context, text)
        ToastUtils.showLong(Strings.copySuccess)
    }

}
