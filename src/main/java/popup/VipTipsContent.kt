package popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import toast.ToastUtils
import ui.compose.VipPopupContent

/**
 * The popup's root: the tabs and balance of its view model, the activity's login state, open VIP
 * and pay with points. Paying with points runs the gated action once the points are spent.
 */
@Composable
fun VipTipsContent(popup: OpenVipTipsPopup, selectedTab: MutableIntState) {
    val viewModel = popup.vipTipsViewModel
    VipPopupContent(
        tabs = viewModel.tabs.value,
        selected = selectedTab.intValue,
        onTabSelected = { selectedTab.intValue = it },
        listener = popup.listener,
        openVipTipsPopupWindows = popup,
        integralTotal = viewModel.integralTotal,
        mIsLogin = popup.loginViewModel.mIsLogin,
        onReduceIntegralClick = { cost ->
            popup.integralViewModel.integralReduce(cost.toLong(), popup.costIntegralSubject, onSuccess = {
                popup.listener.onDoSomething()
                popup.dismiss()
            }, onError = { ToastUtils.show(it) })
        },
        onGetOneDayVipClick = {},
        loginLauncher = popup.callback
    )
}
