/*
 * Cursor readers that fall back to a default instead of throwing on a missing column or a SQL
 * NULL.
 */
package com.norbelia.total.image.media.extensions

import android.database.Cursor

// A column read by name; a column the cursor lacks or a null value gives the default.

fun Cursor.longOrDefault(column: String, default: Long = 0L): Long {
    // getColumnIndex answers -1 for a column the cursor lacks, which the next line turns into the
    // default.
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) default else getLong(index)
}

fun Cursor.intOrDefault(column: String, default: Int = 0): Int {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) default else getInt(index)
}

fun Cursor.stringOrDefault(column: String, default: String = ""): String {
    val index = getColumnIndex(column)
    // getString is guarded as well, so a null string never escapes.
    return if (index < 0 || isNull(index)) default else getString(index) ?: default
}
