/*
 * Turns a list index into the key function's result for the CategoryItem at that index.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class CategoryStripKeyAt(
    val key: (CategoryItem) -> Any,
    val items: List<CategoryItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
