/*
 * Stores edited query text, keeping only the first 40 characters, so a 50-character paste stores
 * 40.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.runtime.MutableState

internal class SearchQueryChange(private val q: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        q.value = it.take(40)
    }
}
