/*
 * Click handler that confirms a log entry for one vehicle. At click time it reads the current
 * type, mileage, amount and description states and passes them to addLog, together with the
 * vehicle id and the shared saving, target, loading, filter and list states. The form states are
 * read inside invoke rather than when the handler is built, so the values sent are the ones on
 * screen at the moment of the click.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.Vehicle
import kotlinx.coroutines.CoroutineScope

internal class SaveLogAction(
    private val vehicle: Vehicle,
    private val logTypeState: MutableState<String>,
    private val mileageInputState: MutableState<String>,
    private val amountInputState: MutableState<String>,
    private val descState: MutableState<String>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val savingState: MutableState<Boolean>,
    private val logTargetState: MutableState<Vehicle?>,
    private val loadingState: MutableState<Boolean>,
    private val statusFilterState: MutableState<String>,
    private val itemsState: MutableState<List<Vehicle>>
) : () -> Unit {
    override fun invoke() {
        addLog(
            scope,
            context,
            savingState,
            logTargetState,
            loadingState,
            statusFilterState,
            itemsState,
            vehicle.id,
            logTypeState.value,
            mileageInputState.value.toDoubleOrNull(),
            amountInputState.value.toDoubleOrNull(),
            descState.value
        )
    }
}
