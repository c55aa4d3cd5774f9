/*
 * Renders the staff item at the given index of the list as a StaffCard.
 */
package com.syrania.unified.mobile.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.StaffItemContent(items: List<Map<String, Any?>>, index: Int) {
    val m = items[index]
    StaffCard(m)
}
