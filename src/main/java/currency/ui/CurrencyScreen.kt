/*
 * Builds a currency converter screen in Compose that multiplies a typed amount by the ratio of two
 * currencies' usdExchangeRate values and shows the product. CurrencyScreen holds four pieces of
 * remembered state (source currency, target currency, amount text, result), and DropdownSelector
 * writes a picked item into the MutableState it receives before calling back, so the screen's
 * recalculation reads the new selection. Recalculation happens when the amount changes or either
 * currency is picked. Currency-change recalculation, and copying the result, go through
 * VipUtils.checkVipAndRun with the activity.
 */
package currency.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.ids.R
import ui.compose.AGBack
import com.norbelia.total.bean.CurrencyName
import com.norbelia.total.utils.ClipboardUtils
import com.norbelia.total.utils.VipUtils
import com.norbelia.total.viewmodel.AGCurrencyViewModel
import common.LoadingIndicator

@Composable
fun CurrencyScreen(viewModel: AGCurrencyViewModel, activity: FragmentActivity) {
    // The list is read again on every recomposition. The converter needs more than two entries
    // (size > 2, which already implies non-empty), and LoadingIndicator is shown otherwise.
    val data = viewModel.getData()
    AGBack(
        title = R.string.currency_converter,
        content = {
            if (data.isNotEmpty() && data.size > 2) {
                // remember with no key evaluates the initial value only on first composition, so
                // later changes to the list do not reset the picked currency. The source starts at
                // index 0 and the target at index 1.
                val fromCurrency = remember { mutableStateOf(viewModel.getData()[0]) }
                val toCurrency = remember { mutableStateOf(viewModel.getData()[1]) }
                val amountText = remember { mutableStateOf("") }
                // Stays 0.0 until a valid positive product is computed, which keeps the result row
                // hidden.
                val result = remember { mutableStateOf(0.0) }

                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)) {
                    // The timestamp shown is taken from whichever currency is currently the
                    // source.
                    Text(stringResource(id = R.string.update_time, fromCurrency.value.createdAt))
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(modifier = Modifier.fillMaxWidth()) {
                        DropdownSelector(
                            label = stringResource(id = R.string.from_currency),
                            list = viewModel.getData(),
                            selected = fromCurrency,
                            onItemChange = { item ->

                                VipUtils.checkVipAndRun(activity) {
                                    // DropdownSelector has already stored the new item in
                                    // fromCurrency before this callback runs, so the rate below
                                    // uses it. With no amount typed, nothing is recalculated.
                                    if (amountText.value.isNotEmpty()) {
                                        // rate = target / source. For example, a source rate of
                                        // 2.0 and a target rate of 8.0 give 4.0, so an amount of
                                        // 10 yields 40.0.
                                        val rate = toCurrency.value.usdExchangeRate.div(
                                            fromCurrency.value.usdExchangeRate
                                        )
                                        result.value =
                                            amountText.value.toDoubleOrNull()?.times(rate) ?: 0.0
                                    }
                                }

                            }
                        )

                        DropdownSelector(
                            label = stringResource(id = R.string.to_currency),
                            list = viewModel.getData(),
                            selected = toCurrency,
                            onItemChange = { item ->
                                VipUtils.checkVipAndRun(activity) {
                                    // Same recalculation as for the source picker, run after
                                    // toCurrency already holds the new item.
                                    if (amountText.value.isNotEmpty()) {
                                        val rate = toCurrency.value.usdExchangeRate
                                            .div(fromCurrency.value.usdExchangeRate)
                                        result.value = amountText.value.toDoubleOrNull()?.times(rate) ?: 0.0
                                    }
                                }


                            }
                        )
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    OutlinedTextField(
                        value = amountText.value,
                        onValueChange = {
                            amountText.value = it
                            if (amountText.value.isNotEmpty()) {
                                // Unlike the picker callbacks, this path is not wrapped in
                                // checkVipAndRun, so typing always updates the result.
                                val rate = toCurrency.value.usdExchangeRate.div(fromCurrency.value.usdExchangeRate)
                                // Text that does not parse, such as "1.2.3" or "-", gives null and
                                // falls back to 0.0, which hides the result row.
                                result.value = amountText.value.toDoubleOrNull()?.times(rate) ?: 0.0
                            } else {
                                // Clearing the field resets the result so the old value
                                // disappears.
                                result.value = 0.0
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = {
                            Text(text = stringResource(id = R.string.amount))
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // Only strictly positive results are shown. A negative amount like "-5"
                    // produces a negative product and stays hidden.
                    if (result.value > 0) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Prints the raw Double, so 40 appears as "40.0".
                            Text(stringResource(id = R.string.conversion_result) + ": " + result.value)

                            TextButton(onClick = {
                                VipUtils.checkVipAndRun(activity) {
                                    // Copies the same Double text that is displayed.
                                    ClipboardUtils.copyToClipboard(activity, result.value.toString())
                                }

                            }) {
                                Text(text = stringResource(id = R.string.copy))
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            } else {
                // Shown while the list has two or fewer entries.
                LoadingIndicator()
            }
        }
    )

}

/**
 * Renders a button showing the current selection and a dropdown of every item in list. On a pick,
 * it stores the item in selected, closes the menu, then calls onItemChange. Because of that order,
 * callers see the updated state inside the callback.
 */
@Composable
fun DropdownSelector(
    label: String,
    list: List<CurrencyName>,
    selected: MutableState<CurrencyName>,
    onItemChange: (CurrencyName) -> Unit
) {
    // Local to each selector, so the two pickers open and close independently.
    val expanded = remember { mutableStateOf(false) }

    Box(modifier = Modifier.wrapContentSize()) {
        TextButton(onClick = { expanded.value = true }) {
            // Shows name and code, e.g. "label:Name(ABC)", while menu entries below show only the
            // name.
            Text(text = "${label}:${selected.value.name}(${selected.value.code})")
        }

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Every item in the list becomes a menu entry, including the one already selected.
            list.forEach { item ->
                DropdownMenuItem(onClick = {
                    selected.value = item
                    expanded.value = false
                    onItemChange(item)
                }) {
                    Text(text = item.name)
                }
            }
        }
    }
}
