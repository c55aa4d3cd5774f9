package com.syrania.unified.mobile.ui.screens.chat

private class CategoryStripContentTypeAt(
    val contentType: (CategoryItem) -> Any?,
    val items: List<CategoryItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
