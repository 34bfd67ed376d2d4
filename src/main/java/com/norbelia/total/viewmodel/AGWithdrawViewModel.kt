/*
 * Loads what the withdraw screen shows and sends the bind and withdraw requests, keeping the
 * points balance in step with IntegralStore. refresh starts two independent requests, the account
 * check and the balance, so either answer may arrive first. bindAccount and withdraw open the
 * activity's loading dialog and close it whether the request succeeds or fails. After a successful
 * bind, bindAccount calls refresh, while withdraw takes the new balance from its own answer.
 */
package com.norbelia.total.viewmodel

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.WithDrawCheck
import com.norbelia.total.interfacee.net.AGWithdrawApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.IntegralStore
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import toast.ToastUtils

/** Withdrawing points: the bound account and methods, the balance, binding and withdrawing. */
class AGWithdrawViewModel : BaseNetViewModel() {

    /**
     * This is a getter, so each use calls BaseApi.get() again instead of keeping the first result
     * in a field.
     */
    private val api: AGWithdrawApi
        get() = BaseApi.get()

    private val _withDrawCheck = mutableStateOf<WithDrawCheck?>(null)
    val withDrawCheck: State<WithDrawCheck?> = _withDrawCheck

    /** The balance in points. */
    val mIntegralTotal: MutableState<Float> = mutableStateOf(IntegralStore.getIntegral().toFloat())

    private val _showLoading = mutableStateOf(false)
    val showLoading: State<Boolean> = _showLoading

    /** Loads the account, methods and balance of the signed-in user; signed out there is nothing to load. */
    fun refresh(activity: Activity) {
        // When signed out, the stored check is cleared so a previous user's account is not shown,
        // and no request is made.
        if (!DeviceUtils2.isLogin()) {
            _withDrawCheck.value = null
            _showLoading.value = false
            return
        }
        // Only the check request drives showLoading; the balance request below never touches it.
        _showLoading.value = true
        launchNetRequest(
            request = { api.withdrawCheck() },
            success = {
                _withDrawCheck.value = it.data
                _showLoading.value = false
            },
            error = { _, message ->
                _showLoading.value = false
                ToastUtils.show(message)
            }
        )
        // The balance is fetched separately with no error callback given here, so on failure the
        // shown balance stays as IntegralStore had it.
        launchNetRequest(
            request = { BaseApi.getAGIntegralApi().integralRank() },
            success = {
                IntegralStore.saveTotalFraction(it.data.total_fraction)
                mIntegralTotal.value = it.data.total_fraction.toFloat()
            }
        )
    }

    /** Binds the payout account of the method; then reloads and runs onDone. */
    fun bindAccount(activity: BaseActivity, account: String, name: String, methodId: Int, onDone: () -> Unit = {}) {
        // The dialog opens before the request starts, and each of the two callbacks closes it.
        activity.showLoading()
        launchNetRequest(
            request = { api.bindAccount(hashMapOf("account" to account, "name" to name, "method_id" to methodId)) },
            success = {
                activity.dismissLoading()
                onDone()
                refresh(activity)
            },
            error = { _, message ->
                activity.dismissLoading()
                ToastUtils.show(message)
            }
        )
    }

    /** Withdraws amount points to the bound account; onDone runs once the backend took them. */
    fun withdraw(activity: BaseActivity, amount: Float, onDone: () -> Unit) {
        // Only the first method is used. With no check loaded or no methods, method_id 0 is sent.
        // The amount is cut to whole points, so 12.9f sends 12.
        val method = _withDrawCheck.value?.methods?.firstOrNull()
        activity.showLoading()
        launchNetRequest(
            request = {
                api.withdraw(hashMapOf("amount" to amount.toLong(), "method_id" to (method?.id ?: 0)))
            },
            success = {
                activity.dismissLoading()
                IntegralStore.saveTotalFraction(it.data.total_fraction)
                mIntegralTotal.value = it.data.total_fraction.toFloat()
                ToastUtils.show(R.string.points_withdraw_success)
                onDone()
            },
            error = { _, message ->
                activity.dismissLoading()
                ToastUtils.show(message)
            }
        )
    }
}
