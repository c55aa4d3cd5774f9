/*
 * Immutable focus-card data; route is nullable and FocusCardAction forwards it unchanged.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.ui.graphics.Color

internal data class SecurityFocus(val title: String, val desc: String, val actionText: String, val route: String?, val color: Color)
