/*
 * Private callback whose invoke does nothing, reachable only from this file.
 */
package com.syrania.unified.mobile.ui.screens.login

private object LoginScreenNoOp2 : () -> Unit {
    override fun invoke() {}
}
