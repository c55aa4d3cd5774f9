/*
 * Describes one material line with quantity and cost; all fields have defaults.
 */
package com.syrania.unified.mobile.data.model

data class ProductionMaterial(
    val id: Long = 0,
    val materialId: Long? = null,
    val materialName: String? = null,
    val qty: Int = 0,
    val cost: Double = 0.0
)
