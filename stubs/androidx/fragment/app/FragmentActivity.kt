package androidx.fragment.app

import androidx.activity.ComponentActivity

/** Stand-in for androidx.fragment's FragmentActivity (the host BiometricPrompt needs); no fragments are used. */
open class FragmentActivity : ComponentActivity()
