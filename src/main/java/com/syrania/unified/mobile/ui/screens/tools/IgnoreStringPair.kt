/*
 * No-op two-string callback that serves as a default for string-pair handlers.
 */
package com.syrania.unified.mobile.ui.screens.tools

internal object IgnoreStringPair : (String, String) -> Unit { override fun invoke(a: String, b: String) {} }
