/*
 * Opens a system chooser to send a plain-text message to one recipient, with a subject and an
 * optional body.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.R

object EmailUtils {

    fun sendEmail(
        context: Context,
        recipient: String,
        subject: String,
        message: String = ""
    ) {
        // ACTION_SEND with text/plain lets any app that accepts shared text appear in the chooser,
        // not only mail apps.
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("text/plain")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // An empty message adds no EXTRA_TEXT, so the chosen app starts with no body.
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(Intent.EXTRA_TEXT, message)
        }
        val title = context.getString(R.string.email_chooser_title)
        context.startActivity(Intent.createChooser(intent, title))
    }
}
