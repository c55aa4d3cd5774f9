package com.syrania.unified.mobile.data.local

data class SecurityActionDraft(
    val id: String,
    val type: String,
    val title: String,
    val accountName: String,
    val deviceLabel: String,
    val detail: String,
    val createdAt: Long,
)
