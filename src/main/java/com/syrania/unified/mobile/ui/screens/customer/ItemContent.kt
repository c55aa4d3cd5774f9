/*
 * Adapts an indexed list to a lazy-list item lambda.
 */
package com.syrania.unified.mobile.ui.screens.customer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 每个顾客条目渲染为一张 CustomerCard. */
internal fun itemContent(items: List<Any?>): @Composable LazyItemScope.(Int) -> Unit {
    // Each element must be a Map, or the cast throws.
    return { i: Int -> CustomerCard(items[i] as Map<*,*>) }
}
