/*
 * Immutable wrapper holding a list of HealthItem entries, compared by value as a data class.
 */
package com.syrania.unified.mobile.ui.screens.system

internal data class RuntimeHealth(val items: List<HealthItem>)
