/*
 * Holds one health check row: its text, pass state, button label and target settings action.
 */
package com.syrania.unified.mobile.ui.screens.system

internal data class HealthItem(val title: String, val desc: String, val ok: Boolean, val actionLabel: String, val action: HealthAction)
