/*
 * Empty () -> Unit singleton, private, so only usable inside this file.
 */
package com.syrania.unified.mobile.ui.screens.login

private object LoginScreenNoOp1 : () -> Unit {
    override fun invoke() {}
}
