/*
 * Immutable value that pairs a count with a cachedAt Long and an exactMatch flag.
 */
package com.syrania.unified.mobile.ui.components

internal data class ContactPickerTypeHint(
    val count: Int,
    val cachedAt: Long,
    val exactMatch: Boolean,
)
