package com.syrania.unified.mobile.data.local

/**
 * Local-only profile draft.
 */
data class ProfileDraft(
    val displayName: String = "",
    val phone: String = "",
    val department: String = "",
    val position: String = "",
    val remark: String = "",
    val updatedAt: Long = 0L,
)
