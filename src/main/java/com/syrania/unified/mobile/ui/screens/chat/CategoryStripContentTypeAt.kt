/*
 * Turns a list index into the content type of the CategoryItem at that index.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class CategoryStripContentTypeAt(
    val contentType: (CategoryItem) -> Any?,
    val items: List<CategoryItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
