package com.syrania.unified.mobile.ui.screens.chat

/**
 * 合并到草稿的结果，truncated 表示是否被截断。
 */
internal data class ComposerDraftMergeResult(
    val text: String,
    val truncated: Boolean
)
