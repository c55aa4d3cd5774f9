/*
 * Function object that keeps a coroutine scope and five mutable Compose states, then hands them
 * all to checkUpdate on every invocation, so the screen's check action can be passed around as a
 * plain () -> Unit.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.UpdateCheckRecord
import kotlinx.coroutines.CoroutineScope

internal class AboutUpdateScreenCheckLambda(
    private val scope: CoroutineScope,
    private val checking: MutableState<Boolean>,
    private val updateRecord: MutableState<UpdateCheckRecord?>,
    private val updateRecords: MutableState<List<UpdateCheckRecord>>,
    private val latestUpdateCandidate: MutableState<UpdateCheckRecord?>,
    private val message: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Named arguments matter here because updateRecord and latestUpdateCandidate share a type
        // and could be swapped silently.
        checkUpdate(
            scope = scope,
            checking = checking,
            updateRecord = updateRecord,
            updateRecords = updateRecords,
            latestUpdateCandidate = latestUpdateCandidate,
            message = message
        )
    }
}
