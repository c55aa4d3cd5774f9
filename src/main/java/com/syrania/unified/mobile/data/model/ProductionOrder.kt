/*
 * Models a production order and its materials, with defaults on every field, and derives
 * completion progress from its quantities.
 */
package com.syrania.unified.mobile.data.model

data class ProductionOrder(
    val id: Long = 0,
    val orderNo: String? = null,
    val productId: Long? = null,
    val productName: String? = null,
    val plannedQty: Int = 0,
    val actualQty: Int = 0,
    val status: String? = null,
    val batchNo: String? = null,
    val warehouseId: Long? = null,
    val startTime: String? = null,
    val finishTime: String? = null,
    val brand: String? = null,
    val remark: String? = null,
    val createTime: String? = null,
    val materials: List<ProductionMaterial>? = null
) {
    /**
     * The ratio is clamped to 0..1: 150 actual of 100 planned gives 1.0, and zero or negative
     * planned gives 0.0.
     */
    val progress: Double
        get() = if (plannedQty > 0) (actualQty.toDouble() / plannedQty).coerceIn(0.0, 1.0) else 0.0
}
