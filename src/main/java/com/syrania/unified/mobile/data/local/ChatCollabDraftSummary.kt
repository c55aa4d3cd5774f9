/*
 * Holds a total, separate transfer, ticket and complaint counts, and a latest timestamp.
 */
package com.syrania.unified.mobile.data.local

data class ChatCollabDraftSummary(
    val total: Int,
    val transferCount: Int,
    val ticketCount: Int,
    val complaintCount: Int,
    val latestAt: Long
)
