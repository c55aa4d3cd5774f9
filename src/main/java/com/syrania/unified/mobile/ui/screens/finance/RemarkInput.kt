/*
 * Text-change handler that writes the remark text unchanged into the state it wraps, with no
 * filtering.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

private class RemarkInput(private val remark: MutableState<String>) : (String) -> kotlin.Unit {
    override fun invoke(it: String) {
        remark.setRemark(it)
    }
}

private fun MutableState<String>.setRemark(v: String) { value = v }
