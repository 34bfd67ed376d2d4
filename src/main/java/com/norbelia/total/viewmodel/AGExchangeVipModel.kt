/*
 * Three Compose states start from locally kept values, and refresh replaces each with the
 * backend's answer after saving that answer back to its store. integralExchangeVip spends points
 * for a VIP level, updates the user state from the answer, then calls refresh so the balance and
 * the user info are read again.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.IntegralStore
import com.norbelia.total.utils.NetParamsStore
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import toast.ToastUtils

/**
 * Redeeming VIP with points: the balance, the user's VIP state and the prices (admin params, one
 * unit of money = 1000 points). The kept values show until the backend's arrive.
 */
class AGExchangeVipModel : BaseNetViewModel() {

    val mIntegralTotal: MutableState<Long> = mutableStateOf(IntegralStore.getIntegral())
    val mVipInfo: MutableState<AGV2UserInfo?> = mutableStateOf(DeviceUtils2.getUserInfo())
    val mAdminParams: MutableState<AdminParams?> = mutableStateOf(NetParamsStore.loadNetParams())

    fun refresh() {
        // This runs before the login check, so prices load even when signed out.
        launchNetRequest(
            request = { BaseApi.getAGApi().netWorkParams() },
            success = {
                NetParamsStore.saveNetParams(it.data)
                mAdminParams.value = it.data
            }
        )
        // Signed out, the balance and VIP state are cleared at once and the two per-user requests
        // are skipped.
        if (!DeviceUtils2.isLogin()) {
            mIntegralTotal.value = 0L
            mVipInfo.value = null
            return
        }
        // No error handler is passed to these requests; only success writes the states, so a
        // failure keeps what is already shown.
        launchNetRequest(
            request = { BaseApi.getAGIntegralApi().integralRank() },
            success = {
                IntegralStore.saveTotalFraction(it.data.total_fraction)
                mIntegralTotal.value = it.data.total_fraction
            }
        )
        launchNetRequest(
            request = { BaseApi.v2UserApi.userInfo() },
            success = {
                DeviceUtils2.saveUserInfo(it.data)
                mVipInfo.value = it.data
            }
        )
    }

    /** Buys the VIP level with points; the backend takes them and answers the user as VIP. */
    fun integralExchangeVip(activity: BaseActivity, level: Int) {
        // The loading indicator is dismissed in both branches, and the callbacks hold the activity
        // until the request ends.
        activity.showLoading()
        launchNetRequest(
            request = { BaseApi.getAGIntegralApi().integralExchangeVip(hashMapOf("level" to level)) },
            success = {
                activity.dismissLoading()
                DeviceUtils2.saveUserInfo(it.data)
                mVipInfo.value = it.data
                ToastUtils.show(R.string.points_exchange_vip_success)
                refresh()
            },
            error = { _, message ->
                activity.dismissLoading()
                ToastUtils.show(message)
            }
        )
    }
}
