package com.syrania.unified.mobile.ui.screens.chat

internal class SegmentKeyLookup(
    private val key: (SegmentItem) -> Any,
    private val items: List<SegmentItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
