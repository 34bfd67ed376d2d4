package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.WithDrawAccount
import com.norbelia.total.bean.WithDrawMethod
import toast.ToastUtils

/** A row naming an account: its title and text, with an arrow when tapping it does something. */
@Composable
fun AGAccountBindEntrance(
    title: String,
    description: String,
    showArrow: Boolean = true,
    onClick: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        ListItem(
            modifier = Modifier.clickable { onClick() },
            headlineContent = { Text(title) },
            supportingContent = { Text(description) },
            trailingContent = if (showArrow) {
                { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) }
            } else null,
        )
    }
}

/** Asks for the payout account and its holder's real name; confirm needs both. */
@Composable
fun AGBindAccountDialog(
    onConfirm: (String, String) -> Unit,
    onDismiss: () -> Unit = {},
) {
    var visible by remember { mutableStateOf(true) }
    var account by remember { mutableStateOf("") }
    var realName by remember { mutableStateOf("") }
    if (!visible) return
    AlertDialog(
        onDismissRequest = {
            visible = false
            onDismiss()
        },
        title = { Text(stringResource(R.string.points_bind_account)) },
        text = {
            Column {
                OutlinedTextField(
                    value = account,
                    onValueChange = { account = it },
                    label = { Text(stringResource(R.string.withdraw_account)) },
                    singleLine = true,
                )
                OutlinedTextField(
                    value = realName,
                    onValueChange = { realName = it },
                    label = { Text(stringResource(R.string.points_real_name)) },
                    singleLine = true,
                )
            }
        },
        confirmButton = {
            TextButton(
                enabled = account.isNotBlank() && realName.isNotBlank(),
                onClick = { onConfirm(account.trim(), realName.trim()) },
            ) { Text(stringResource(android.R.string.ok)) }
        },
    )
}

/** Says that withdrawing needs an account, with a login button. */
@Composable
fun AGLoginPrompt(onLoginClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
        Text(stringResource(R.string.points_login_to_withdraw))
        Spacer(modifier = Modifier.height(12.dp))
        Button(onClick = onLoginClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.login))
        }
    }
}

/** The payout method and its limits. */
@Composable
fun WithDrawMethodSection(withDrawMethod: WithDrawMethod) {
    AGAccountBindEntrance(
        title = withDrawMethod.name,
        description = stringResource(
            R.string.points_withdraw_limits,
            withDrawMethod.min_amount.toLong(),
            withDrawMethod.max_amount.toLong()
        ),
        showArrow = false,
    ) {}
}

/**
 * The withdraw form: the balance, an amount in points and the button. The amount must be a number
 * within the method's limits and the balance before onWithdraw gets it.
 */
@Composable
fun AGWithdrawAccountSection(
    account: WithDrawAccount,
    method: WithDrawMethod,
    activity: BaseActivity,
    integralTotal: MutableState<Float>,
    onWithdraw: (Float) -> Unit,
) {
    var amountText by remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        Text(stringResource(R.string.points_withdraw_balance, integralTotal.value.toLong()))
        Spacer(modifier = Modifier.height(8.dp))
        OutlinedTextField(
            value = amountText,
            onValueChange = { amountText = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.points_withdraw_amount)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                val amount = amountText.trim().toFloatOrNull()
                when {
                    amount == null || amount <= 0f ->
                        ToastUtils.show(R.string.points_withdraw_amount_invalid)
                    amount < method.min_amount || (method.max_amount > 0f && amount > method.max_amount) ->
                        ToastUtils.show(
                            activity.getString(
                                R.string.points_withdraw_limits,
                                method.min_amount.toLong(),
                                method.max_amount.toLong()
                            )
                        )
                    amount > integralTotal.value ->
                        ToastUtils.show(R.string.points_withdraw_over_balance)
                    else -> onWithdraw(amount)
                }
            },
        ) {
            Text(stringResource(R.string.points_withdraw_to, account.account))
        }
    }
}
