/*
 * One ERP integration issue; status defaults to "open" and times are epoch milliseconds.
 */
package com.syrania.unified.mobile.data.local

data class ErpIntegrationIssue(
    val id: String = "",
    val type: String = "",
    val title: String = "",
    val detail: String = "",
    val status: String = "open",
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L
)
