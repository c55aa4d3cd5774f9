package com.syrania.unified.mobile.data.local

data class ScanLoginHandoff(
    val id: String,
    val codePreview: String,
    val codeFingerprint: String,
    val note: String,
    val createdAt: Long,
)
