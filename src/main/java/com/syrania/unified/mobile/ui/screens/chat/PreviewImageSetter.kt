package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

private class PreviewImageSetter(
    private val previewImage: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(imageUrl: String) {
        previewImage.value = imageUrl
    }
}
