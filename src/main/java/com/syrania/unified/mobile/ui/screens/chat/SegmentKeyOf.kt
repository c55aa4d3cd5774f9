/*
 * Uses a SegmentItem's key as its list key.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object SegmentKeyOf : (SegmentItem) -> Any {
    override fun invoke(seg: SegmentItem): Any = seg.key
}
