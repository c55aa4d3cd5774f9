/*
 * Callback that clears the chosen vehicle by setting the shared log-target state back to null.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.Vehicle

internal class ClearLogTarget(private val logTargetState: MutableState<Vehicle?>) : () -> Unit {
    override fun invoke() {
        logTargetState.value = null
    }
}
