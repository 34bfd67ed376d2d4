/*
 * Builds the Compose UI for a VIP offer popup. VipPopupContent draws a tab row from the list of
 * VipTableBean entries, then shows the selected entry's frequency text, its description and a
 * VipContent section chosen by the entry's VipType. VipContent shows one of three things: a
 * privileges block with an open button, a points redemption button, or a free one-day button. For
 * the last two it shows LoginPrompt instead while the login state is false. The caller holds the
 * selection: taps report an index through onTabSelected, and the caller passes the new selected
 * index back in.
 */
package ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.R
import com.norbelia.total.bean.VipTableBean
import com.norbelia.total.bean.VipType
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import com.norbelia.total.utils.NavigationUtils
import com.norbelia.total.utils.NetParamsStore
import login.LoginPrompt
import popup.OpenVipTipsPopup

@Composable
fun DefaultButton(onClick: () -> Unit, text: String) {
    // A full-width button with 7dp rounded corners and 18sp padded text, used here for the points
    // redeem or recharge action.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(7.dp)
    ) {
        Text(
            text = text,
            fontSize = 18.sp,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}


@Composable
fun IntegralComposeUi(
    currentIntegral: Int,
    costIntegral: Int,
    onReduceIntegralClick: (Int) -> Unit
) {
    // The context is captured during composition because the onClick lambda below runs later,
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier,
    ) {
        Text(
            text = "${stringResource(R.string.current_integral)} $currentIntegral",
            fontSize = 16.sp
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The same comparison picks both the label and the action. With 30 points and a cost of
        // 50, the label is get_integral and a tap opens account recharge. Equal values count as
        // enough, so 50 against 50 redeems.
        val text = if (currentIntegral >= costIntegral) {
            stringResource(R.string.redeem)
        } else {
            stringResource(R.string.get_integral)
        }
        val onClick = {
            if (currentIntegral >= costIntegral) {
                // This passes the cost rather than the balance, and only reports it. Deducting the
                // points is left to the caller's callback.
                onReduceIntegralClick.invoke(costIntegral)
            } else {
                NavigationUtils.navigateToAccountRecharge(context)
            }
        }
        DefaultButton(onClick, text)
    }
}


@Composable
private fun VIPComposeUi(
    onClickVIP: () -> Unit
) {

    // The params are loaded again on each recomposition. If they are null, or the privileges text
    // is null or empty, the heading, text and spacing are skipped and only the open button shows.
    val netParams = NetParamsStore.loadNetParams()

    val content = netParams?.vip_membership_privileges

    if (content != null && content.isNotEmpty()) {
        Text(
            text = stringResource(R.string.vip_privileges),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(
            modifier = Modifier.height(6.dp)
        )
        Text(
            text = content,
            fontSize = 12.sp,
        )
        Spacer(
            modifier = Modifier.height(20.dp) // spacing between the button and the text
        )
    }
    Button(
        onClick = onClickVIP,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(7.dp),
        content = { Text(stringResource(R.string.open_vip)) }
    )
}


@Composable
fun VipContent(
    bean: VipTableBean, // vip表中的数据信息
    costIntegral: Int, // 积分
    isLogin: State<Boolean>, //  是否登录
    onClickVIP: () -> Unit, // vip 按钮点击
    onReduceIntegralClick: (Int) -> Unit, // 积分减少
    integralTotal: State<Number>, // 总积分
    onGetOneDayVipClick: () -> Unit = {}, //  单天VIP 权限处理
    loginLauncher: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>? = null
) {

    // vip 类型判断
    val type = bean.getType()
    when (type) {

        // vip 会员
        VipType.VIP -> {
            // VIP 权限
            VIPComposeUi(
                onClickVIP = onClickVIP,
            )
        }

        //  积分
        VipType.INTEGRAL -> {
            // Reading the state's value here subscribes this scope to it, so a login change swaps
            // the prompt for the redeem UI on recomposition.
            if (isLogin.value) {
                // 积分权限
                IntegralComposeUi(
                    currentIntegral = integralTotal.value.toLong().toInt(),
                    costIntegral = costIntegral,
                    onReduceIntegralClick = onReduceIntegralClick
                )

            } else {
                // The launcher triple may be null, since that is the default, and is handed to
                // LoginPrompt unchanged.
                LoginPrompt(loginLauncher)
            }
        }

        //  免费的单日VIP
        VipType.FreeGetOneDay -> {
            if (isLogin.value) {
                // This uses Button directly rather than DefaultButton, so it gets 40dp side
                // padding and the default shape instead of 7dp corners.
                Button(
                    onClick = { onGetOneDayVipClick() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp),
                    content = { Text(text = stringResource(R.string.free_get_one_day)) }
                )
            } else {
                LoginPrompt(loginLauncher)
            }
        }
    }

}


@Composable
fun VipPopupContent(
    // vip表数据
    // 选中的菜单
    tabs: List<VipTableBean>,
    selected: Int,
    onTabSelected: (Int) -> Unit,
    listener: OpenVipTipsDialogListener,
    openVipTipsPopupWindows: OpenVipTipsPopup,
    // 总积分
    integralTotal: State<Number>,
    // 是否登录
    mIsLogin: State<Boolean>,
    onReduceIntegralClick: (Int) -> Unit,
    onGetOneDayVipClick: () -> Unit,
    loginLauncher: Triple<ActivityResultLauncher<Intent>, (AGV2UserInfo) -> Unit, (LoginFailedStatus) -> Unit>? = null
) {


    // The clip comes before the background so the surface color follows the rounded top corners.
    // The padding comes after it, so the 20dp lies inside the colored area.
    Surface(
        modifier = Modifier
            .clip(
                RoundedCornerShape(
                    topStart = 20.dp,
                    topEnd = 20.dp
                )
            )
            .background(MaterialTheme.colorScheme.surface)
            .padding(20.dp)
            .fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.surface),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // vip tabs
            VipTabs(
                tabs,
                selected,
                onTabSelected
            )

            Spacer(modifier = Modifier.height(15.dp))

            // The selected value must be a valid index into tabs, or an empty list or out-of-range
            // value throws here. This one bean drives the frequency, the description and
            // VipContent, so switching tabs swaps the whole section.
            val bean = tabs[selected]

            // 价格/频率
            Text(
                text = stringResource(bean.getFrequency()),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(10.dp))

            // vip 描述
            Text(
                text = bean.getDesc(),
                fontSize = 14.sp,
            )

            Spacer(modifier = Modifier.height(10.dp))

            Column(modifier = Modifier.padding(8.dp)) {
                Spacer(modifier = Modifier.height(8.dp))

                // The cost is read from the listener on each recomposition. The VIP button
                // notifies the listener first and then dismisses the popup.
                VipContent(
                    bean = bean,
                    costIntegral = listener.costIntegral(),
                    integralTotal = integralTotal,
                    isLogin = mIsLogin,
                    onClickVIP = {
                        listener.onOpenVipClick()
                        openVipTipsPopupWindows.dismiss()
                    },
                    onReduceIntegralClick = onReduceIntegralClick,
                    onGetOneDayVipClick = onGetOneDayVipClick,
                    loginLauncher = loginLauncher
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Closing only dismisses the popup and calls no listener method. The label content
            // comes from a shared composable singleton.
            TextButton(
                onClick = {
                    openVipTipsPopupWindows.dismiss()
                },
                content = VipComposableSingletons.closeButtonLabel
            )
        }
    }
}


@Composable
fun VipTabs(
    tabs: List<VipTableBean>,
    selected: Int,
    onTabSelected: (Int) -> Unit,
) {

    // The selected index drives the tab indicator, and each Tab below compares against the same
    // value.
    TabRow(
        selectedTabIndex = selected,
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface),
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        tabs.forEachIndexed { index, bean ->
            val backgroundColor = MaterialTheme.colorScheme.primary
            // The selected tab's text is set to primary, 20sp and bold, and the other tabs use
            // onSurface, 16sp and normal weight. The explicit text color takes precedence over the
            // tab's content color for the label.
            Tab(
                selected = selected == index,
                onClick = { onTabSelected(index) },
                text = {
                    Text(
                        stringResource(bean.getTitle()),
                        color = if (selected == index) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                        fontSize = if (selected == index) 20.sp else 16.sp,
                        fontWeight = if (selected == index) FontWeight.Bold else FontWeight.Normal,
                    )
                },
                selectedContentColor = backgroundColor
            )
        }
    }
}
