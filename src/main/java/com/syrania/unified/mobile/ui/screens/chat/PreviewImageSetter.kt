/*
 * Callback that opens the image preview by storing the given URL in the state that
 * ClearPreviewImage resets to null.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class PreviewImageSetter(
    private val previewImage: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(imageUrl: String) {
        previewImage.value = imageUrl
    }
}
