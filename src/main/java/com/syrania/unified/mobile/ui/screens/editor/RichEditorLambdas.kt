/*
 * Declares a private composable that renders one fixed label at 14sp.
 */
package com.syrania.unified.mobile.ui.screens.editor

import androidx.compose.ui.unit.sp

private val lambda1 = @androidx.compose.runtime.Composable { androidx.compose.material3.Text("标题", fontSize = 14.sp) }
