/*
 * Nullable fields describing message content: text, images, product or order details, and a list
 * of options. Any field may be absent.
 */
package com.syrania.unified.mobile.data.api

data class MsgContentStruct(
    val type: String?,
    val text: String?,
    val imageUrl: String?,
    val thumbUrl: String?,
    val productId: Long?,
    val orderId: Long?,
    val orderNo: String?,
    val title: String?,
    val image: String?,
    val price: String?,
    val spec: String?,
    val amount: String?,
    val statusText: String?,
    val options: List<String>?
)
