package com.syrania.unified.mobile.ui.screens.chat

internal class ChatDetailHeaderContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<DetailHeaderChipInfo>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        val item = items.get(index = p1)
        return contentType.invoke(item)
    }
}
