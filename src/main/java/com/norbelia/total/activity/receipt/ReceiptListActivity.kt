/*
 * Loads the address list into a Compose state and shows each address as a card with an edit
 * action, plus a select action when showUse is set. Adding and editing both start
 * AddConsigneeActivity through editLauncher, whose callback reloads the whole list whatever the
 * result code. Selecting returns the receipt with RESULT_OK and finishes.
 */
package com.norbelia.total.activity.receipt

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.Receipt
import com.norbelia.total.viewmodel.AGReceiptViewModel
import toast.ToastUtils
import ui.compose.AGBack

/**
 * The user's shipping addresses: add one, edit one, and with the extra "showUse" choose one, which
 * goes back as the result's extra "data".
 */
class ReceiptListActivity : BaseActivity() {

    private val viewModel: AGReceiptViewModel by viewModels()
    /**
     * null until the first load answers; an empty list shows the empty text.
     */
    private val receipts = mutableStateOf<List<Receipt>?>(null)

    /**
     * A property initialiser, so the registration happens at construction, before the activity
     * starts, as registerForActivityResult requires. The result is ignored and the list reloads,
     * so a cancelled edit also sends a request.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once and captured by the content lambda.
        val showUse = intent.getBooleanExtra("showUse", false)
        setContent {
            AGBack(title = R.string.points_shipping_address) {
                // Starts without the "data" extra, so AddConsigneeActivity opens in add mode.
                Button(
                    onClick = { editLauncher.launch(Intent(this@ReceiptListActivity, AddConsigneeActivity::class.java)) },
                    modifier = Modifier.fillMaxWidth().padding(12.dp)
                ) { Text(stringResource(R.string.points_add_consignee)) }
                val list = receipts.value
                if (list != null && list.isEmpty()) {
                    Text(stringResource(R.string.points_empty), modifier = Modifier.padding(24.dp))
                }
                LazyColumn {
                    items(list.orEmpty()) { receipt ->
                        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
                            ListItem(
                                headlineContent = { Text("${receipt.name}  ${receipt.phone}") },
                                supportingContent = { Text("${receipt.province_city_district} ${receipt.address}".trim()) },
                            )
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.End
                            ) {
                                TextButton(onClick = { edit(receipt) }) {
                                    Text(stringResource(R.string.points_edit_receipt))
                                }
                                if (showUse) {
                                    TextButton(onClick = { use(receipt) }) {
                                        Text(stringResource(R.string.points_select_receipt))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The first load runs after setContent, so the add button shows before the list arrives.
        load()
    }

    private fun load() {
        // Each call sends a fresh request; a failure keeps the previous list and only shows a
        // toast.
        viewModel.receiptList(
            onSuccess = { receipts.value = it },
            onError = { ToastUtils.show(it) }
        )
    }

    private fun edit(receipt: Receipt) {
        // Passed as "data", which AddConsigneeActivity reads to prefill its fields and to keep the
        // id.
        editLauncher.launch(Intent(this, AddConsigneeActivity::class.java).putExtra("data", receipt))
    }

    private fun use(receipt: Receipt) {
        // Reachable only when showUse was true, because the select button is not drawn otherwise.
        setResult(RESULT_OK, Intent().putExtra("data", receipt))
        finish()
    }
}
