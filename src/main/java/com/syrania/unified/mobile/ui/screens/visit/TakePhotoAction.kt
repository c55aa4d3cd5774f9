/*
 * Launches the bitmap-returning photo launcher with no input when camera permission is granted,
 * otherwise requests the camera permission through a separate launcher. After a grant, the photo
 * is taken only on a later invoke.
 */
package com.syrania.unified.mobile.ui.screens.visit

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

internal class TakePhotoAction(
    private val ctx: Context,
    private val takePhoto: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val photoPerm: ManagedActivityResultLauncher<String, Boolean>
) : (() -> Unit) {
    override fun invoke() {
        val granted = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        if (granted) takePhoto.launch(null) else photoPerm.launch(android.Manifest.permission.CAMERA)
    }
}
