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

/** State of the VIP tips popup: its tabs and the user's points balance. */
class AGVipTipsPopupWindowViewModel : BaseNetViewModel() {

    val tabs = mutableStateOf<List<VipTableBean>>(emptyList())
    val integralTotal = mutableStateOf<Number>(0L)

    /** Fetches the balance of a logged-in user. */
    fun getIntegral() {
        if (!DeviceUtils2.isLogin()) return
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
}
