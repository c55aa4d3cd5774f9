/*
 * Passes each new remark text, together with the shared remark state, on to setRemark.
 */
package com.syrania.unified.mobile.ui.screens.visit

import androidx.compose.runtime.MutableState

internal class RemarkChangeAction(
    private val remark: MutableState<String>
) : ((String) -> Unit) {
    override fun invoke(it: String) {
        setRemark(remark, it)
    }
}
