/*
 * A Timber tree whose log method discards every message and throwable.
 */
package app.handler

import timber.log.Timber

class SilentLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    }
}
