/*
 * Wraps a row-reading lambda; callers cast create's result to the entity type they expect.
 */
package com.norbelia.total.image.media.args

import android.database.Cursor

/** Turns the current row of a media cursor into an entity. */
class MediaEntityFactory private constructor(private val block: (Cursor) -> Any) {

    fun create(cursor: Cursor): Any = block(cursor)

    companion object {
        // The only way to build one, since the constructor is private.
        fun action(block: (Cursor) -> Any): MediaEntityFactory = MediaEntityFactory(block)
    }
}
