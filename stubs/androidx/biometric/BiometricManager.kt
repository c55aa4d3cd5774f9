package androidx.biometric

import android.content.Context
import androidx.activity.result.DeviceResults

/**
 * Stand-in for androidx.biometric's BiometricManager. There is no sensor here: biometrics count as enrolled
 * once a test or the start command hands BiometricManager a result (DeviceResults); else none enrolled.
 */
class BiometricManager private constructor() {
    object Authenticators {
        const val BIOMETRIC_STRONG = 15
        const val BIOMETRIC_WEAK = 255
    }

    fun canAuthenticate(authenticators: Int): Int =
        if (DeviceResults.has(BiometricManager::class)) BIOMETRIC_SUCCESS else BIOMETRIC_ERROR_NONE_ENROLLED

    companion object {
        const val BIOMETRIC_SUCCESS = 0
        const val BIOMETRIC_ERROR_NONE_ENROLLED = 11
        fun from(context: Context) = BiometricManager()
    }
}
