package com.journeyapps.barcodescanner

import androidx.activity.result.contract.ActivityResultContract

/**
 * Stand-in for zxing-android-embedded's scanner: no camera here. ScanContract delivers the ScanIntentResult a
 * test or the start command handed it (DeviceResults); nothing handed = cancelled (contents null).
 */
class ScanContract : ActivityResultContract<ScanOptions, ScanIntentResult>(ScanIntentResult(null))

class ScanIntentResult(val contents: String?)

class ScanOptions {
    var prompt: String = ""
        private set
    fun setOrientationLocked(locked: Boolean) = this
    fun setBeepEnabled(enabled: Boolean) = this
    fun setPrompt(prompt: String) = apply { this.prompt = prompt }
}
