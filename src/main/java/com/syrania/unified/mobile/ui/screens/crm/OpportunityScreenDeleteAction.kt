/*
 * Click handler that puts the opportunity captured at construction into the shared delete-target
 * state, replacing any value held before.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.Opportunity

internal class OpportunityScreenDeleteAction(
    private val opportunity: Opportunity,
    private val deleteTargetState: MutableState<Opportunity?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetState.value = opportunity
    }
}
