/*
 * Base for one MediaStore query: subclasses supply createSelection, and query runs it on the
 * content resolver with the fixed uri, projection and sortOrder.
 */
package com.norbelia.total.image.media.args

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

/**
 * One MediaStore query: the table, its columns and order; the selection is made from each
 * request's arguments (folder, id).
 */
abstract class MediaCursorLoaderArgs(
    val uri: Uri,
    val projection: Array<String>,
    val sortOrder: String
) {
    /**
     * No selection arguments are passed, so the returned string must hold its values itself.
     */
    abstract fun createSelection(args: Bundle): String

    /** The rows for [args]; null when the resolver answers nothing. */
    fun query(context: Context, args: Bundle): Cursor? =
        context.contentResolver.query(uri, projection, createSelection(args), null, sortOrder)
}
