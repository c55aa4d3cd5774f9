package com.syrania.unified.mobile.data.local

private data class WorkgroupFavoriteEnvelope(
    val rows: List<WorkgroupFavoriteContact> = emptyList()
)
