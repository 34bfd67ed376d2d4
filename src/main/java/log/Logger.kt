package log

import timber.log.Timber

/** The app's log facade, handing on to Timber (its trees are planted by AppInitializer). */
object Logger {
    fun debug(msg: String) = Timber.d(msg)

    fun info(msg: String) = Timber.i(msg)

    fun warn(msg: String) = Timber.w(msg)

    fun tag(tag: String): Timber.Tree = Timber.tag(tag)
}

fun Timber.Tree.debug(msg: String) = d(msg)

fun Timber.Tree.info(msg: String) = i(msg)

fun Timber.Tree.warn(msg: String) = w(msg)

fun Timber.Tree.verbose(msg: String) = v(msg)

fun Timber.Tree.error(throwable: Throwable, msg: String) = e(throwable, msg)
