/*
 * Reads the login flag once, at creation, into Compose state; afterwards it changes only when
 * something writes mIsLogin.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.norbelia.total.utils.DeviceUtils2
import javax.inject.Inject

/** Whether the user is logged in, as the screens that ask for login show it. */
class AGLoginViewModel @Inject constructor() : ViewModel() {
    val mIsLogin = mutableStateOf(DeviceUtils2.isLogin())
}
