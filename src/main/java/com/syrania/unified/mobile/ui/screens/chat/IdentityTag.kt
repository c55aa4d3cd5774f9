package com.syrania.unified.mobile.ui.screens.chat

/**
 * Returns any tag string unchanged, wherever a String-to-String function is expected.
 */
internal object IdentityTag : (String) -> String {
    override fun invoke(it: String): String {
        return it
    }
}
