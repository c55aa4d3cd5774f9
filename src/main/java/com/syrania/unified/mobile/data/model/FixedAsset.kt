package com.syrania.unified.mobile.data.model

/**
 * 固定资产模型
 */
data class FixedAsset(
    val id: Long = 0,
    val assetNo: String? = null,
    val name: String? = null,
    val category: String? = null,
    val location: String? = null,
    val purchaseDate: String? = null,
    val purchasePrice: Double = 0.0,
    val currentValue: Double = 0.0,
    val status: String? = null,
    val responsible: String? = null,
    val depreciationYears: Int? = null,
    val brand: String? = null,
    val remark: String? = null
)
