/*
 * Click handler that passes its fixed item and the shared category state to setCategory.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class FeedbackCategoryClick(
    private val item: String,
    private val category: MutableState<String>,
) : () -> Unit {
    override fun invoke() = setCategory(category, item)
}
