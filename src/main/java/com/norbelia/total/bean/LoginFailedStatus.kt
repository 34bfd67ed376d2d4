/*
 * Gives the one reason the login screen reports: the user cancelled.
 */
package com.norbelia.total.bean

/** Why the login screen came back without a user. */
enum class LoginFailedStatus {
    CANCEL
}
