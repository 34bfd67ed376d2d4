package logging

import log.Logger

/** Short debug log. */
object L {
    fun d(msg: String) = Logger.debug(msg)
}
