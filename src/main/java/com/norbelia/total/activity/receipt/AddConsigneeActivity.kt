/*
 * Reads an optional Receipt from the intent, seeds four text states from it, and draws a field for
 * each one plus a save button. Save builds a new Receipt from the trimmed values, reusing the
 * incoming id or 0 for a new address, checks it, and then calls the view model. Only the success
 * path sets RESULT_OK and finishes.
 */
package com.norbelia.total.activity.receipt

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.Receipt
import com.norbelia.total.viewmodel.AGReceiptViewModel
import toast.ToastUtils
import ui.compose.AGBack

/**
 * Adds a shipping address, or edits the one in the extra "data". The saved address goes back as
 * the result's extra "data".
 */
class AddConsigneeActivity : BaseActivity() {

    private val viewModel: AGReceiptViewModel by viewModels()

    /**
     * getSerializableExtra(String) is deprecated on newer APIs, and the suppression covers that
     * call.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast gives null when the extra is absent, which puts the screen in add mode.
        val receipt = intent.getSerializableExtra("data") as Receipt?
        val name = mutableStateOf(receipt?.name.orEmpty())
        val phone = mutableStateOf(receipt?.phone.orEmpty())
        val area = mutableStateOf(receipt?.province_city_district.orEmpty())
        val address = mutableStateOf(receipt?.address.orEmpty())
        setContent {
            AGBack(title = R.string.points_add_consignee) {
                Field(name, R.string.points_consignee_name)
                Field(phone, R.string.phone, KeyboardType.Phone)
                Field(area, R.string.points_consignee_area)
                Field(address, R.string.points_consignee_address)
                Button(
                    onClick = {
                        save(Receipt(receipt?.id ?: 0L, name.value.trim(), phone.value.trim(), area.value.trim(), address.value.trim()))
                    },
                    modifier = Modifier.fillMaxWidth().padding(12.dp)
                ) { Text(stringResource(R.string.points_save)) }
            }
        }
    }

    @Composable
    private fun Field(value: MutableState<String>, label: Int, type: KeyboardType = KeyboardType.Text) {
        OutlinedTextField(
            value = value.value,
            onValueChange = { value.value = it },
            label = { Text(stringResource(label)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = type),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
        )
    }

    private fun save(receipt: Receipt) {
        // Name, phone and address are required, but the area may be empty. For example, a phone of
        // "  " trims to "" and is rejected with a toast before any request is made.
        if (receipt.name.isEmpty() || receipt.phone.isEmpty() || receipt.address.isEmpty()) {
            ToastUtils.show(R.string.points_consignee_incomplete)
            return
        }
        showLoading()
        viewModel.saveReceipt(
            receipt,
            onSuccess = {
                dismissLoading()
                setResult(RESULT_OK, Intent().putExtra("data", it))
                finish()
            },
            onError = {
                dismissLoading()
                ToastUtils.show(it)
            }
        )
    }
}
