/*
 * Uploads the bitmap with the "visit" argument and hands the returned URL to onUrl. A null result
 * runs no callback.
 */
package com.syrania.unified.mobile.ui.screens.visit

import android.content.Context
import android.graphics.Bitmap

import com.syrania.unified.mobile.utils.Uploader

internal suspend fun uploadPhoto(
    ctx: Context,
    bmp: Bitmap,
    onUrl: (String) -> Unit
) {
    val url = Uploader.uploadBitmap(ctx, bmp, "visit")
    if (url != null) onUrl(url)
}
