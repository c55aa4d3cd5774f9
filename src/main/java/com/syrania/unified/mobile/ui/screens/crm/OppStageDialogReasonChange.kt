/*
 * Text-change handler that stores the reason input unchanged; trimming happens only at confirm.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppStageDialogReasonChange(
    private val reasonState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        reasonState.value = value
    }
}
