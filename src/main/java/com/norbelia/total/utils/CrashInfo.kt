/*
 * Turns a throwable into the text of a crash report and the key that groups reports of the same
 * crash.
 */
package com.norbelia.total.utils

import java.io.PrintWriter
import java.io.StringWriter

/** What a crash report says about a throwable. */
object CrashInfo {
    /** The full stack trace, causes included. */
    fun getErrorContent(throwable: Throwable): String {
        val writer = StringWriter()
        // use closes the writer, which flushes the whole trace into the StringWriter before it is
        // read.
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return writer.toString()
    }

    /**
     * What tells one crash from another: the root cause's class and the frame it was thrown at,
     * e.g. "java.lang.IllegalStateException at app.Foo.bar(Foo.kt:12)".
     */
    fun getErrorSignature(throwable: Throwable): String {
        var root = throwable
        // Follows the causes down to the deepest one; the identity check stops a throwable whose
        // cause is itself.
        while (root.cause != null && root.cause !== root) root = root.cause!!
        // When the stack trace is empty, the signature is just the class name.
        val frame = root.stackTrace.firstOrNull()
        return if (frame == null) root.javaClass.name else "${root.javaClass.name} at $frame"
    }
}
