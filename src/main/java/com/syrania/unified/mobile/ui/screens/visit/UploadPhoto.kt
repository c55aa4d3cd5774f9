package com.syrania.unified.mobile.ui.screens.visit

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.utils.Uploader

internal suspend fun uploadPhoto(
    ctx: Context,
    bmp: Bitmap,
    photoUrl: MutableState<String>
) {
    val url = Uploader.uploadBitmap(ctx, bmp, "visit")
    if (url != null) setPhotoUrl(photoUrl, url)
}
