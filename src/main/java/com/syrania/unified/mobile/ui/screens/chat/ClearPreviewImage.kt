/*
 * Callback that closes the image preview by setting the shared preview URL state to null.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ClearPreviewImage(
    private val previewImage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        previewImage.value = null
    }
}
