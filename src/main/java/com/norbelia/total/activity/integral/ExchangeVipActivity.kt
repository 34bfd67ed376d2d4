/*
 * Shows a Compose screen where a user spends points on VIP time, and starts a redemption once the
 * user confirms it. The activity reads the points total, VIP status and admin prices from
 * AGExchangeVipModel, and reloads them on every resume. Tapping an option stores its level in
 * selectedLevel, then either reports too few points or asks for confirmation. Confirming checks
 * the network and then runs the login launcher, whose success callback sends the exchange for the
 * stored level. The level must therefore be set before the login flow finishes, because the
 * callback reads it only at that point.
 */
package com.norbelia.total.activity.integral

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.viewbinding.ViewBinding
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseComposeActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ExchangeVip
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.EdgeToEdgeUtils
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.NavigationUtils
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.viewmodel.AGExchangeVipModel
import dialog.ExchangeDialogs
import network.NetworkUtils
import toast.ToastUtils
import ui.AppColors
import common.LoadingIndicator

/**
 * Holds the selected level between the option tap and the asynchronous login result. Both the
 * screen and the card composables are members, so their click handlers can reach that state and
 * the activity's navigation directly.
 */
class ExchangeVipActivity : BaseComposeActivity<ViewBinding>() {

    val viewModel: AGExchangeVipModel by viewModels()

    /**
     * Level of the last tapped option: 1 to 4, for one month, three months, twelve months and
     * permanent. It starts at 1 and keeps its value until another option is tapped, even if that
     * tap only showed the too-few-points dialog.
     */
    private var selectedLevel = 1

    /**
     * Runs when login succeeds and ignores the returned user info. It reads selectedLevel at call
     * time rather than at creation, so the exchange uses whichever option was confirmed last.
     */
    private val userInfoCallback: (AGV2UserInfo) -> Unit = { _ ->
        viewModel.integralExchangeVip(this, selectedLevel)
    }

    /**
     * Created as a property initializer, so the launcher exists from construction onward, before
     * onCreate runs. The success and failure handlers are wired in here once and shared by every
     * later launchLogin call.
     */
    private val loginLauncher = LoginUtils.registerLoginLauncher(
        activity = this,
        onLoginSuccess = userInfoCallback,
        onLoginFailedStatus = { error -> onLoginFailed(error) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Invoked inside the content lambda, so it runs during composition rather than once
            // before setContent.
            EdgeToEdgeUtils.applyEdgeToEdge(this)
            PointsRedemptionScreen()
        }
    }

    /**
     * Reloads the model on every return to the foreground, for example after the login or help
     * screen closes, so the points, VIP state and prices can change after an exchange or a
     * sign-in.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    /**
     * The failure status is not inspected; every login failure shows the same message.
     */
    private fun onLoginFailed(error: LoginFailedStatus) {
        ToastUtils.show(R.string.ag_login_failed)
    }

    /**
     * Reached only from the confirm dialog. With no connection it stops at a toast, and the login
     * launcher, and so the exchange, never runs.
     */
    private fun onExchangeClicked() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.ag_network_error)
            return
        }

        // The exchange is not sent here. It happens in userInfoCallback after the launcher reports
        // success.
        LoginUtils.launchLogin(this, loginLauncher)
    }

    /**
     * Used by the signed-out button. Unlike onExchangeClicked, this does not go through
     * loginLauncher, so no exchange follows this login.
     */
    private fun onLoginRequested() {
        LoginUtils.ensureLoggedIn(this)
    }

    /**
     * Picks one body from login and VIP state: a login button when signed out, redemption options
     * for non-permanent VIPs, a tip for permanent VIPs, and otherwise a loading indicator.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun PointsRedemptionScreen() {
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.exchange_vip)
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { finish() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { NavigationUtils.openHelp(this@ExchangeVipActivity) }) {
                        Icon(
                            imageVector = Icons.Filled.Info,
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppColors.background(),
                    titleContentColor = AppColors.onSurface()
                )
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The label is joined directly to the points value with no separator, so any spacing
            // must come from the string resource.
            Text(
                text = stringResource(R.string.current_integral) + viewModel.mIntegralTotal.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp),
                color = AppColors.onSurface(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Read once per composition and used for the status line and for every branch below.
            // The status line appears even in the signed-out branch whenever this is non-null.
            val vipInfo = viewModel.mVipInfo.value
            if (vipInfo != null) {
                Text(
                    text = vipInfo.getVipStatusMessage(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp),
                    color = AppColors.onSurface(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // Signed out, only a login button is shown and no redemption options appear.
            if (!DeviceUtils2.isLogin()) {
                // DeviceUtils2.isLogin() is an ordinary call read during composition, so this
                // branch changes only when the screen recomposes for another reason.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        androidx.compose.material3.Button(
                            onClick = { onLoginRequested() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 40.dp)
                        ) {
                            Text(text = stringResource(R.string.login))
                        }
                    }
                }
            } else if (vipInfo != null && !vipInfo.isPermanentVIP()) {
                // Already being a VIP still shows the options; the text is only a notice above
                // them.
                if (vipInfo.isVip()) {
                    Text(
                        text = stringResource(R.string.vip_already),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 20.dp),
                        color = AppColors.onSurface(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
                // With no admin prices yet, no option cards appear, and no loading indicator
                // replaces them in this branch.
                viewModel.mAdminParams.value?.let { adminParams ->
                    // Prices are converted to points at 1000 points per unit
                    val vipLevelOneIntegral =
                        (adminParams.month_price_1 * 1000).toLong()
                    // toLong drops any fraction of a point; for example, a price of 2.5 becomes
                    // 2500 points.
                    val vipLevelTwoIntegral =
                        (adminParams.month_price_3 * 1000).toLong()
                    val vipLevelThreeIntegral =
                        (adminParams.month_price_12 * 1000).toLong()
                    val vipLevelFourIntegral =
                        (1000 * adminParams.permanent_price).toLong()

                    // The level numbers here are the values later passed to integralExchangeVip,
                    // so their order and values must match what the model expects.
                    val vips = listOf(
                        ExchangeVip(
                            text = R.string.vip_one_month,
                            integral = vipLevelOneIntegral,
                            level = 1
                        ),
                        ExchangeVip(
                            text = R.string.vip_three_months,
                            integral = vipLevelTwoIntegral,
                            level = 2
                        ),
                        ExchangeVip(
                            text = R.string.vip_twelve_months,
                            integral = vipLevelThreeIntegral,
                            level = 3
                        ),
                        ExchangeVip(
                            text = R.string.vip_permanent,
                            integral = vipLevelFourIntegral,
                            level = 4
                        )
                    )
                    // Every card receives the same points total, read from the model during this
                    // composition.
                    vips.forEach { vip ->
                        val integralTotal = viewModel.mIntegralTotal.value
                        // The click handler captures the total from this composition. An
                        // affordability check made on tap therefore uses the value that was shown,
                        // not a fresher one.
                        MembershipOptionCard(
                            optionText = vip,
                            onClick = { item ->
                                onVipItemSelected(vip, integralTotal, context, item)
                            },
                            integralTotal = integralTotal
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            } else if (vipInfo != null && vipInfo.isPermanentVIP()) {
                // Permanent VIPs see only this tip and no options.
                Text(
                    text = stringResource(R.string.permanent_vip_tip),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp),
                    color = AppColors.primary(),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
            } else {
                // Shown whenever the VIP info has not arrived yet.
                LoadingIndicator()
            }
        }
    }

    /**
     * Shows one redemption option as a full-width button and hands the tapped option back to the
     * caller. The card itself never checks affordability, so an unaffordable option stays
     * clickable.
     */
    @Composable
    fun MembershipOptionCard(
        optionText: ExchangeVip,
        onClick: (ExchangeVip) -> Unit,
        integralTotal: Long
    ) {
        Button(
            onClick = { onClick(optionText) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (optionText.integral > integralTotal) {
                    // The muted colour marks an option that costs more than the total. An equal
                    // cost counts as affordable, so a cost of 3000 with a total of 3000 uses
                    // accent.
                    AppColors.secondary()
                } else {
                    AppColors.accent()
                },
                contentColor = AppColors.background()
            ),
            shape = RoundedCornerShape(8.dp)
        ) {
            // Renders as the option label, two spaces, then the cost and the points unit in
            // parentheses, for example a 2500-point option as the label followed by "(2500" plus
            // the unit string and ")".
            Text(
                text = "${stringResource(optionText.text)}  (${optionText.integral}${stringResource(R.string.integral)})",
                color = AppColors.background(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    private fun onVipItemSelected(vip: ExchangeVip, integral: Long, context: Context, item: ExchangeVip) {
        // Set before either dialog, so a confirmed exchange later reads this level in
        // userInfoCallback.
        selectedLevel = vip.level
        // The check is strictly greater, so a cost equal to the total passes to the confirm
        // dialog.
        if (vip.integral > integral) {
            ExchangeDialogs.showInsufficientPoints(context, vip.integral)
        } else {
            val points = vip.integral
            val text = context.resources.getString(vip.text)
            // The dialog receives the resolved label and cost for display. Confirming only starts
            // the network and login checks; the level is already stored.
            ExchangeDialogs.confirmExchange(context, points, text) { onExchangeClicked() }
        }
    }
}
