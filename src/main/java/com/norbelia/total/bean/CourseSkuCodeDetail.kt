package com.norbelia.total.bean

/**
 * An order the backend created: courseSkuCode is what the payer uses (the link a QR code holds,
 * or the order string of in-app Alipay); the other fields are WeChat Pay's in-app parameters.
 */
data class CourseSkuCodeDetail(
    val courseSkuCode: String = "",
    val partnerId: String = "",
    val prepayId: String = "",
    val nonceStr: String = "",
    val timeStamp: String = "",
    val packageValue: String = "",
    val sign: String = "",
)
