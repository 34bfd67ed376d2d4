/*
 * Builds the withdrawal screen as a top bar over a LazyColumn that shows one state: a spinner
 * while loading, a login prompt for logged-out users, account setup when methods exist but no
 * account is bound, the full withdrawal form when both exist, or a plain nickname card otherwise.
 * Only the first withdrawal method is ever used. WithDrawScreen owns the remembered bind-dialog
 * flag and hands it to WithDrawMain. Binding and withdrawing go through the view model, and a
 * withdrawal's callback opens the withdrawal list.
 */
package app.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.WithDrawAccount
import com.norbelia.total.bean.WithDrawMethod
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.NavigationUtils
import com.norbelia.total.viewmodel.AGWithdrawViewModel
import components.AGAccountBindEntrance
import components.AGBindAccountDialog
import components.AGLoginPrompt
import components.AGWithdrawAccountSection
import components.WithDrawMethodSection
import com.norbelia.total.utils.LoginLauncher
import theme.TopBarColor

/**
 * Reads all of its inputs from the view model during composition and picks the content branch
 * again on every recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithDrawScreen(
    activity: BaseActivity,
    viewModel: AGWithdrawViewModel,
    loginLauncher: LoginLauncher,
) {
    // Reading .value here subscribes this composable, so a new check result recomposes the screen
    // and can move it to another branch.
    val withDrawCheck = viewModel.withDrawCheck.value
    // remember keeps the dialog flag across recompositions, but not across configuration changes.
    val showBindDialog = remember { mutableStateOf(false) }
    // Kept as the state holder rather than its value and passed down unchanged to WithDrawMain.
    val integralTotal = viewModel.mIntegralTotal

    Scaffold(
        topBar = {
            TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = TopBarColor,
                    titleContentColor = TopBarColor,
                ),
                title = { },
                navigationIcon = {
                    IconButton(onClick = { activity.finish() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = { NavigationUtils.openWithdrawList(activity) }) {
                        Icon(Icons.AutoMirrored.Filled.List, contentDescription = null)
                    }
                }
            )
        },
        backgroundColor = Color.Transparent,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .then(Modifier.padding(it)),
        ) {
            // Loading is tested first, so a logged-in user with data still sees only the spinner
            // while showLoading is true.
            if (viewModel.showLoading.value) {
                item {
                    CircularProgressIndicator()
                }
            } else if (!DeviceUtils2.isLogin()) {
                // 用户未登录
                item {
                    AGLoginPrompt(
                        onLoginClick = {
                            LoginUtils.launchLogin(activity, loginLauncher)
                        }
                    )
                }
            } else {
                // 用户已登录，显示账户信息和提现表单
                val accounts = withDrawCheck?.accounts
                val methods = withDrawCheck?.methods

                // Example: accounts null and methods [m] gives the setup item with m. If
                // withDrawCheck itself is null, both values are null and the fallback card is
                // shown.
                if (accounts == null && methods != null && methods.isNotEmpty()) {
                    item {
                        SetWithDrawAccount(
                            method = methods[0],
                            viewModel = viewModel,
                            activity = activity,
                        )
                    }
                } else {
                    // Reached when accounts is non-null or methods is null or empty. Only the case
                    // where both are present shows the form.
                    if (accounts != null && methods != null && methods.isNotEmpty()) {
                        item {
                            val method = methods[0] ?: return@item
                            WithDrawMain(
                                method = method,
                                account = accounts,
                                activity = activity,
                                showBindDialog = showBindDialog,
                                onBind = { account, name ->
                                    viewModel.bindAccount(
                                        activity,
                                        account,
                                        name,
                                        method.id
                                    ) {
                                        // The dialog is closed only from the callback handed to
                                        // bindAccount, so it stays open until that callback runs.
                                        showBindDialog.value = false
                                    }
                                },
                                integralTotal = integralTotal,
                                onWithdraw = { amount ->
                                    viewModel.withdraw(activity, amount) {
                                        // The withdrawal list opens from withdraw's callback, not
                                        // right after the button is pressed.
                                        NavigationUtils.openWithdrawList(activity)
                                    }
                                }
                            )
                        }
                    } else {
                        // Covers a bound account with no methods, or no check data at all, and
                        // shows only the logged-in nickname.
                        item {
                            // 绑定账户入口
                            Card(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                ListItem(
                                    headlineContent = { Text(stringResource(R.string.login_account)) },
                                    supportingContent = { Text(DeviceUtils2.getNickName()) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Setup state shows the login entrance, the first method and a bind dialog. The dialog has no
 * visibility flag here, so it is composed whenever this item is.
 */
@Composable
private fun SetWithDrawAccount(
    method: WithDrawMethod,
    viewModel: AGWithdrawViewModel,
    activity: BaseActivity,
) {
    AGAccountBindEntrance(
        stringResource(R.string.login_account),
        DeviceUtils2.getNickName(),
        false,
    ) {

    }
    // Shows the same first method that bindAccount receives through method.id.
    WithDrawMethodSection(
        withDrawMethod = method,
    )
    // 绑定账户对话框
    AGBindAccountDialog(
        onConfirm = { account, realName ->
            viewModel.bindAccount(
                activity,
                account,
                realName,
                method.id
            )
        }
    )
}

/**
 * Shows the bound account and the withdrawal form for one method. The dialog flag and both
 * callbacks come from WithDrawScreen, which decides what happens after binding or withdrawing.
 */
@Composable
private fun WithDrawMain(
    method: WithDrawMethod,
    account: WithDrawAccount,
    activity: BaseActivity,
    showBindDialog: MutableState<Boolean>,
    onBind: (String, String) -> Unit,
    integralTotal: MutableState<Float>,
    onWithdraw: (Float) -> Unit,
) {
    AGAccountBindEntrance(
        stringResource(R.string.login_account),
        DeviceUtils2.getNickName(),
        false,
    ) {

    }

    WithDrawMethodSection(
        withDrawMethod = method,
    )

    // 显示已绑定的账户信息
    AGAccountBindEntrance(
        title = stringResource(R.string.withdraw_account),
        description = "${account.account}\n(${account.name})",
        onClick = { showBindDialog.value = !showBindDialog.value },
    )

    // 绑定账户对话框
    if (showBindDialog.value) {
        AGBindAccountDialog(
            onConfirm = { account, realName ->
                onBind(account, realName)
            }
        )
    }

    // 账户信息和提现表单
    AGWithdrawAccountSection(
        account,
        method,
        activity,
        integralTotal,
        onWithdraw,
    )
}
