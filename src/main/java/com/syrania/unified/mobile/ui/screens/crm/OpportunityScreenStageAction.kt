/*
 * Click handler that puts the captured opportunity into the shared stage-target state, replacing
 * any value held before.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.Opportunity

internal class OpportunityScreenStageAction(
    private val opportunity: Opportunity,
    private val stageTargetState: MutableState<Opportunity?>
) : () -> Unit {
    override fun invoke() {
        stageTargetState.value = opportunity
    }
}
