/*
 * Immutable customer record; data-class equality compares all five string fields.
 */
package com.syrania.unified.mobile.ui.screens.tools

data class ManagedCustomer(
    val key: String,
    val kind: String,
    val name: String,
    val phone: String,
    val subtitle: String
)
