/*
 * Singleton function object, and calling it does nothing.
 */
package com.syrania.unified.mobile.ui.screens.system

internal object AboutUpdateScreenLambda2 : () -> Unit {
    override fun invoke() {
    }
}
