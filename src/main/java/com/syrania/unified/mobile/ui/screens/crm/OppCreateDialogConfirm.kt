package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

private class OppCreateDialogConfirm(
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
        data["customerName"] = oppCreateDialogCustomerName(customerNameState).trim()
        if (oppCreateDialogContact(contactState).isNotBlank()) data["contact"] = oppCreateDialogContact(contactState).trim()
        if (oppCreateDialogPhone(phoneState).isNotBlank()) data["phone"] = oppCreateDialogPhone(phoneState).trim()
        if (amount != null) data["estimatedAmount"] = amount
        if (oppCreateDialogExpectedCloseDate(expectedCloseDateState).isNotBlank()) data["expectedCloseDate"] = oppCreateDialogExpectedCloseDate(expectedCloseDateState).trim()
        data["stage"] = oppCreateDialogStage(stageState)
        if (oppCreateDialogSource(sourceState).isNotBlank()) data["source"] = oppCreateDialogSource(sourceState).trim()
        if (oppCreateDialogNotes(notesState).isNotBlank()) data["notes"] = oppCreateDialogNotes(notesState).trim()
        data["brand"] = "syrania"
        onConfirm(data)
    }
}
