/*
 * Launches a barcode scan with orientation unlocked and beep on when camera permission is already
 * granted, or otherwise asks for that permission. It is a no-argument function object, so it can
 * stand in directly as a click callback.
 */
package com.syrania.unified.mobile.ui.screens.visit

import android.content.Context
import android.content.pm.PackageManager

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

internal class CameraScanAction(
    private val ctx: Context,
    private val scanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    private val cameraPerm: ManagedActivityResultLauncher<String, Boolean>
) : (() -> Unit) {
    override fun invoke() {
        val granted = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        // Without permission, only the request is sent. The scan starts only on a later invoke
        // after the permission has been granted.
        if (granted) {
            val opt = ScanOptions()
            opt.setOrientationLocked(false)
            opt.setBeepEnabled(true)
            scanLauncher.launch(opt)
        } else {
            cameraPerm.launch(android.Manifest.permission.CAMERA)
        }
    }
}
