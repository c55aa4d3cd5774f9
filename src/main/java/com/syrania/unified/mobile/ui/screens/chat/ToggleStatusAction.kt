/*
 * Callback that asks the view model to toggle status for this segment's key.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class ToggleStatusAction(
    private val vm: ChatViewModel,
    private val seg: SegmentItem
) : () -> Unit {
    override fun invoke() { vm.toggleStatus(seg.key) }
}
