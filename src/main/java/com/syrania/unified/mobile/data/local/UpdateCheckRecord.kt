package com.syrania.unified.mobile.data.local

/**
 * 更新检查记录（本地轻量存储）。
 */
data class UpdateCheckRecord(
    val id: String = "",
    val source: String = "",
    val currentVersionName: String = "",
    val currentVersionCode: Int = 0,
    val hasUpdate: Boolean = false,
    val latestVersionName: String = "",
    val latestVersionCode: Int = 0,
    val forceUpdate: Boolean = false,
    val downloadUrl: String = "",
    val releaseNote: String = "",
    val status: String = "success",
    val errorMessage: String = "",
    val checkedAt: Long = 0L
)
