/*
 * Pairs a list of ManagedCustomer entries with one source-line string, compared by value.
 */
package com.syrania.unified.mobile.ui.screens.tools

data class ManagedCustomerSnapshot(
    val items: List<ManagedCustomer>,
    val sourceLine: String
)
