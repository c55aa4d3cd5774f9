package androidx.biometric

import androidx.activity.result.DeviceResults
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

/**
 * Stand-in for androidx.biometric's BiometricPrompt. No prompt is shown: authenticate() answers with what a
 * test or the start command handed BiometricPrompt (DeviceResults): `true` = recognised; nothing handed or
 * anything else = cancelled by the user.
 */
class BiometricPrompt(
    private val activity: FragmentActivity,
    private val executor: Executor,
    private val callback: AuthenticationCallback,
) {
    abstract class AuthenticationCallback {
        open fun onAuthenticationSucceeded(result: AuthenticationResult) {}
        open fun onAuthenticationError(errorCode: Int, errString: CharSequence) {}
    }

    class AuthenticationResult

    class PromptInfo private constructor(val title: CharSequence) {
        class Builder {
            private var title: CharSequence = ""
            fun setTitle(title: CharSequence) = apply { this.title = title }
            fun setSubtitle(subtitle: CharSequence?) = this
            fun setNegativeButtonText(text: CharSequence) = this
            fun setAllowedAuthenticators(authenticators: Int) = this
            fun build() = PromptInfo(title)
        }
    }

    fun authenticate(info: PromptInfo) {
        if (DeviceResults.take(BiometricPrompt::class) == true) callback.onAuthenticationSucceeded(AuthenticationResult())
        else callback.onAuthenticationError(ERROR_USER_CANCELED, "用户取消")
    }

    companion object {
        const val ERROR_USER_CANCELED = 10
    }
}
