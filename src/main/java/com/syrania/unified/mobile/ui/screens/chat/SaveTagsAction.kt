/*
 * Forwards a no-argument call to the save callback, passing the tag list captured at construction.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class SaveTagsAction(
    private val onSave: (List<String>) -> Unit,
    private val previewTags: List<String>
) : () -> Unit {
    override fun invoke() {
        onSave(previewTags)
    }
}
