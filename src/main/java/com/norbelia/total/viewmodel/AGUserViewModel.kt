package com.norbelia.total.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.SignOut
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import javax.inject.Inject

/** The logged-in user: null when logged out. Starts from the login store, then the backend's copy. */
class AGUserViewModel @Inject constructor() : BaseNetViewModel() {

    val userLiveData = MutableLiveData<AGV2UserInfo?>(
        if (DeviceUtils2.isLogin()) DeviceUtils2.getUserInfo() else null
    )

    /** Fetches the user from the backend and keeps it; onSuccess gets it. Logged out: null, no request. */
    fun getUserInfo(onSuccess: (AGV2UserInfo) -> Unit = {}) {
        if (!DeviceUtils2.isLogin()) {
            userLiveData.value = null
            return
        }
        launchNetRequest(
            request = { BaseApi.v2UserApi.userInfo() },
            success = {
                DeviceUtils2.saveUserInfo(it.data)
                userLiveData.value = it.data
                onSuccess(it.data)
            },
            error = { _, _ ->
                // A session code has logged the user out by now; otherwise the stored user stays.
                userLiveData.value = if (DeviceUtils2.isLogin()) DeviceUtils2.getUserInfo() else null
            }
        )
    }

    fun refreshUserInfo() = getUserInfo()

    /** Sets the avatar to a file uploaded under key. */
    fun changeAvatar(key: String) {
        launchNetRequest(
            request = { BaseApi.v2UserApi.changeAvatar(mapOf("avatar" to key)) },
            success = {
                DeviceUtils2.saveUserInfo(it.data)
                userLiveData.value = it.data
                // The other screens showing the user follow.
                EventBus.getDefault().post(it.data)
            },
            error = { _, message -> ToastUtils.show(message) }
        )
    }

    /** Ends the session at the backend, then here: the login store, the screens (SignOut). */
    fun logout(context: Context) {
        launchNetRequest(
            request = { BaseApi.v2UserApi.logout() },
            success = { clearSession() },
            error = { _, _ -> clearSession() }
        )
    }

    private fun clearSession() {
        DeviceUtils2.logout()
        userLiveData.value = null
        EventBus.getDefault().post(SignOut("sign_out"))
    }
}
