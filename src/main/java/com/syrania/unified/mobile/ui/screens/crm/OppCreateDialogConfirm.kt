/*
 * Confirm handler that reads the create-dialog field states at click time and hands onConfirm a
 * single map built from them. Optional text fields are added trimmed, and only when not blank. The
 * amount is different: it is a nullable Double fixed when this handler is built, so it does not
 * follow later edits to any state.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogConfirm(
    private val onConfirm: (Map<String, Any>) -> Unit,
    private val amount: Double?,
    private val customerNameState: MutableState<String>,
    private val contactState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val expectedCloseDateState: MutableState<String>,
    private val stageState: MutableState<String>,
    private val sourceState: MutableState<String>,
    private val notesState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val data = mutableMapOf<String, Any>()
        // customerName is always added, trimmed, even when blank; nothing here rejects an empty
        // name.
        data["customerName"] = customerNameState.value.trim()
        if (contactState.value.isNotBlank()) data["contact"] = contactState.value.trim()
        if (phoneState.value.isNotBlank()) data["phone"] = phoneState.value.trim()
        if (amount != null) data["estimatedAmount"] = amount
        if (expectedCloseDateState.value.isNotBlank()) data["expectedCloseDate"] = expectedCloseDateState.value.trim()
        // stage is always added as-is, without trimming or a blank check.
        data["stage"] = stageState.value
        if (sourceState.value.isNotBlank()) data["source"] = sourceState.value.trim()
        if (notesState.value.isNotBlank()) data["notes"] = notesState.value.trim()
        // Every map gets this constant brand value.
        data["brand"] = "syrania"
        onConfirm(data)
    }
}
