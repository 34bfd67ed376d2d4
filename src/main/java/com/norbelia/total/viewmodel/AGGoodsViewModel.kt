/*
 * Forwards gift list, gift detail, order placement and order list requests to AGGoodsApi, each
 * answering through a callback with the response's data or the error message. It keeps no state of
 * its own, and paging is left to the caller, counting from 1 with ten items per page.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.interfacee.net.AGGoodsApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel

/** The gifts that points buy, and the user's gift orders. */
class AGGoodsViewModel : BaseNetViewModel() {

    /**
     * Looked up through BaseApi on every access; this class keeps no reference to it.
     */
    private val api: AGGoodsApi
        get() = BaseApi.get()

    /** One page (from 1) of gifts; an empty page means the end. */
    fun getAllGoods(page: Int, onSuccess: (List<Goods>) -> Unit, onFailed: (String) -> Unit) {
        // With PAGE_SIZE 10, page 3 asks for gifts 21 to 30.
        launchNetRequest(
            request = { api.goodsList(page, PAGE_SIZE) },
            success = { onSuccess(it.data) },
            error = { _, message -> onFailed(message) }
        )
    }

    fun queryGoodsDetail(id: Long, onSuccess: (GoodsList) -> Unit, onError: (String) -> Unit) {
        launchNetRequest(
            request = { api.goodsDetail(id) },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    /** Places the order of count items of a gift's choice (their points already spent) to the address. */
    fun commitOrder(
        mainName: String, subName: String, type: Int, price: Long, amount: Long,
        count: Int, orderNo: String, orderTime: String, summary: String,
        goodsId: Long, receiptName: String, receiptPhone: String,
        receiptArea: String, receiptAddress: String, subProductId: Long,
        onSuccess: (GoodsOrder) -> Unit,
        onError: (String) -> Unit
    ) {
        // count goes out as number, and every other value goes under a snake_case form of its
        // name. Prices and amounts are sent as given: nothing is checked or computed here.
        val params = hashMapOf<String, Any>(
            "main_name" to mainName, "sub_name" to subName, "type" to type, "price" to price,
            "amount" to amount, "number" to count, "order_no" to orderNo, "order_time" to orderTime,
            "summary" to summary, "goods_id" to goodsId, "receipt_name" to receiptName,
            "receipt_phone" to receiptPhone, "receipt_area" to receiptArea,
            "receipt_address" to receiptAddress, "sub_product_id" to subProductId
        )
        launchNetRequest(
            request = { api.commitOrder(params) },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    /**
     * The whole order list comes in one request, with no paging.
     */
    fun getOrderList(onSuccess: (List<GoodsOrder>) -> Unit, onError: (String) -> Unit) {
        launchNetRequest(
            request = { api.orderList() },
            success = { onSuccess(it.data) },
            error = { _, message -> onError(message) }
        )
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
