/*
 * Immutable audit record of one dialog message and its AI classification.
 */
package com.syrania.unified.mobile.data.model

/**
 * Only id is non-null; every parameter has a default, which gives a no-argument constructor.
 */
data class DialogAudit(
    val id: Long = 0L,
    val channel: String? = null,
    val customerId: String? = null,
    val direction: String? = null,
    val sender: String? = null,
    val text: String? = null,
    val intent: String? = null,
    val aiAction: String? = null,
    val aiConfidence: Double? = null,
    val aiModel: String? = null,
    val isResolved: Boolean? = null,
    val createTime: String? = null
)
