/*
 * Callbacks for one carrier one-click login: onSuccess brings the token to exchange, onFailure the
 * error, and onCancel a user abort.
 */
package com.norbelia.total.interfacee

import com.norbelia.total.bean.LoginResult
import com.norbelia.total.utils.OneClickLoginManager

/** The outcome of a carrier one-click login (OneClickLoginManager.login). */
interface LoginResultListener {
    fun onSuccess(result: LoginResult)

    fun onFailure(error: OneClickLoginManager.LoginException)

    fun onCancel()
}
