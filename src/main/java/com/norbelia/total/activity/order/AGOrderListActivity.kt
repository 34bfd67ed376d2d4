/*
 * The orders are held in a Compose state that starts as null, meaning not yet loaded. setContent
 * runs before the request, so the list first draws empty and then recomposes when getOrderList's
 * success callback sets the state. Errors only show a toast and leave the state unchanged.
 */
package com.norbelia.total.activity.order

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.base.BaseActivity
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.viewmodel.AGGoodsViewModel
import toast.ToastUtils
import ui.compose.AGBack

/** The user's gift orders, newest first: what, how many, the points, the state and the address. */
class AGOrderListActivity : BaseActivity() {

    private val viewModel: AGGoodsViewModel by viewModels()
    /**
     * null means not loaded; an empty list means loaded with no orders, and only the empty list
     * shows the empty text.
     */
    private val orders = mutableStateOf<List<GoodsOrder>?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AGBack(title = R.string.points_order_list) {
                val list = orders.value
                // The empty text is drawn above an empty LazyColumn rather than in its place.
                if (list != null && list.isEmpty()) {
                    Text(stringResource(R.string.points_empty), modifier = Modifier.padding(24.dp))
                }
                LazyColumn {
                    items(list.orEmpty()) { order ->
                        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
                            ListItem(
                                overlineContent = { Text("${order.order_time}  ${order.status}") },
                                headlineContent = { Text("${order.main_name} - ${order.sub_name} x${order.number}") },
                                supportingContent = {
                                    Text(
                                        stringResource(R.string.points_price_format, order.amount) + "\n" +
                                            "${order.receipt_name} ${order.receipt_phone}\n" +
                                            "${order.receipt_area} ${order.receipt_address}".trim()
                                    )
                                },
                            )
                        }
                    }
                }
            }
        }
        // Requested once in onCreate, after the content is set; nothing on this screen reloads it.
        viewModel.getOrderList(
            onSuccess = { orders.value = it },
            onError = { ToastUtils.show(it) }
        )
    }
}
