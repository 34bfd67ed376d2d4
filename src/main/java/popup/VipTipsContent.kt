package popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import ui.compose.VipPopupContent

/**
 * The popup's root: the tabs the view model built, the points balance and login state, open VIP
 * and pay with points. Paying with points runs the gated action once it is deducted.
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
        mIsLogin = viewModel.isLogin,
        onReduceIntegralClick = { cost ->
            viewModel.reduceIntegral(cost, popup.costIntegralSubject) {
                popup.listener.onDoSomething()
                popup.dismiss()
            }
        },
        onGetOneDayVipClick = {},
        dialogParams = popup.callback
    )
}
