/*
 * Reads the property on every access, so the URL can change at run time; trimEnd drops all
 * trailing slashes, not just one.
 */
package com.norbelia.total.net.retrofit.constant

/**
 * Where the app's backend is. A setting: the system property [PROPERTY] gives the base URL (no
 * trailing slash; paths are appended to it); the tests and the start command point it at the
 * backend stand-in on this machine. The default is a loopback port.
 */
object ServerUrlConfig {
    const val PROPERTY = "backend.base.url"

    @JvmStatic
    val ANGUO_BASE_URL: String
        get() = System.getProperty(PROPERTY, "http://127.0.0.1:18080").trimEnd('/')
}
