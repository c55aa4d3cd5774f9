/*
 * Finishes a change-password submission by turning the submitting flag off and putting whatever
 * message the request returned into the shared error text.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class ChangePasswordResultHandler(
    private val submitting: MutableState<Boolean>,
    private val errorMsg: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(msg: String) {
        submitting.value = false
        errorMsg.value = msg
    }
}
