/*
 * Function object that empties the update-check records and resets the related screen state in one
 * call.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.UpdateCheckRecord
import com.syrania.unified.mobile.data.local.UpdateCheckRecordStore

internal class AboutUpdateScreenClearRecordsLambda(
    private val updateRecords: MutableState<List<UpdateCheckRecord>>,
    private val updateRecord: MutableState<UpdateCheckRecord?>,
    private val confirmClearRecords: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The state takes the list that clear() returns, so the screen shows the store's result.
        updateRecords.value = UpdateCheckRecordStore.clear()
        // The single record is cleared so it is not shown after its list is gone.
        updateRecord.value = null
        // Resetting the flag means any later clear must be confirmed again.
        confirmClearRecords.value = false
    }
}
