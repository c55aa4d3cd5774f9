package com.syrania.unified.mobile.ui.screens.profile

/** 一个业务分组 */
private data class BizGroup(
    val title: String,
    val entries: List<BizEntry>,
)
