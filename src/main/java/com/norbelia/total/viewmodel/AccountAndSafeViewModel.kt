package com.norbelia.total.viewmodel

import com.norbelia.total.bean.SignOut
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import javax.inject.Inject

class AccountAndSafeViewModel @Inject constructor() : BaseNetViewModel() {

    /** Deletes the logged-in user's account at the backend. */
    fun deleteAccount(success: () -> Unit, failure: () -> Unit) {
        launchNetRequest(
            request = { BaseApi.get<AccountAndSafeApi>().deleteAccount() },
            success = {
                success()
                // The caller has logged out; the screens showing the user follow.
                EventBus.getDefault().post(SignOut("sign_out"))
            },
            error = { _, message ->
                ToastUtils.show(message)
                failure()
            }
        )
    }
}
