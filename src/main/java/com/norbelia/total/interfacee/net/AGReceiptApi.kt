/*
 * Retrofit declarations for reading and saving shipping addresses, each a suspend call whose
 * answer is wrapped in NetResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.Receipt
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The user's shipping addresses. */
interface AGReceiptApi {
    /** The address orders go to unless another is chosen (the last one saved); null when none. */
    @GET("api/v2/receipt/default")
    suspend fun receiptGetDefault(): NetResponse<Receipt?>

    /**
     * All the saved addresses, unlike receiptGetDefault, which answers a single one.
     */
    @GET("api/v2/receipt/list")
    suspend fun receiptList(): NetResponse<List<Receipt>>

    /** Adds an address (id 0) or changes the one with that id; answers it as kept. */
    @POST("api/v2/receipt/save")
    suspend fun receiptSave(@Body receipt: Receipt): NetResponse<Receipt>
}
