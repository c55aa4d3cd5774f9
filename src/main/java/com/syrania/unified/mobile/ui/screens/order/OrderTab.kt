/*
 * Holds a tab's display label and its set of status strings, compared by value.
 */
package com.syrania.unified.mobile.ui.screens.order

internal data class OrderTab(val label: String, val statuses: Set<String>)
