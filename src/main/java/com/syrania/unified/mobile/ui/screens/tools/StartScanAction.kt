/*
 * Zero-argument callback that calls startScan with the context, the scan launcher and the camera
 * permission launcher it was built with. Both launchers are activity result launchers handed in by
 * the caller.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

internal class StartScanAction(
    private val ctx: Context,
    private val scanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    private val cameraPerm: ManagedActivityResultLauncher<String, Boolean>
) : () -> Unit {
    override fun invoke() { startScan(ctx = ctx, launcher = scanLauncher, cameraPermLauncher = cameraPerm) }
}
