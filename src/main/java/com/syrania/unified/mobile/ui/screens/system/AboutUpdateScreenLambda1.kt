/*
 * Singleton function object whose invoke has an empty body.
 */
package com.syrania.unified.mobile.ui.screens.system

internal object AboutUpdateScreenLambda1 : () -> Unit {
    override fun invoke() {
    }
}
