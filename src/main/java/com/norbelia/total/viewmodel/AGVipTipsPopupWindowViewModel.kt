package com.norbelia.total.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.R
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.bean.VipTableBean
import com.norbelia.total.bean.VipType
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import toast.ToastUtils

/** State of the VIP tips popup: its tabs, the user's points and login state, paying with points. */
class AGVipTipsPopupWindowViewModel : BaseNetViewModel() {

    val tabs = mutableStateOf<List<VipTableBean>>(emptyList())
    val integralTotal = mutableStateOf<Number>(0L)
    val isLogin = mutableStateOf(DeviceUtils2.isLogin())

    /** Reads the login state again and, for a logged-in user, the points balance. */
    fun getIntegral() {
        isLogin.value = DeviceUtils2.isLogin()
        if (!isLogin.value) return
        launchNetRequest(
            request = { BaseApi.getAGIntegralApi().integralRank() },
            success = { integralTotal.value = it.data.total_fraction }
        )
    }

    /** In mode All the gated function opens with VIP, or once with costIntegral points. */
    fun initTabTitles(context: Context, costIntegral: Int, mode: UnLockFunctionMode) {
        tabs.value = listOf(
            VipTableBean(VipType.VIP, R.string.lib_total_vip, R.string.vip_tips_vip_frequency, context.getString(R.string.vip_tips_vip_desc)),
            VipTableBean(VipType.INTEGRAL, R.string.integral, R.string.vip_tips_integral_frequency, context.getString(R.string.vip_tips_integral_desc, costIntegral))
        )
    }

    /** The backend deducts the points under the given subject; onSuccess runs only then. */
    fun reduceIntegral(cost: Int, subject: String, onSuccess: () -> Unit) {
        launchNetRequest(
            request = { BaseApi.getAGVipApi().integralUnlock(cost, subject) },
            success = {
                getIntegral()
                onSuccess()
            },
            error = { _, message -> ToastUtils.show(message) }
        )
    }
}
