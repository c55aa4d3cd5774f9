/*
 * Remote print settings whose defaults describe a disabled, empty configuration with updatedAt
 * zero.
 */
package com.syrania.unified.mobile.data.local

data class RemotePrintConfig(
    val enabled: Boolean = false,
    val provider: String = "\u661f\u6cb3\u63a7\u5236\u53f0",
    val endpoint: String = "",
    val queueName: String = "",
    val contact: String = "",
    val updatedAt: Long = 0L
)
