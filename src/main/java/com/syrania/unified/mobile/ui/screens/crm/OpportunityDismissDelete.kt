/*
 * Builds a no-argument callback that, when run, resets the shared delete target to null.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.Opportunity

// 取消删除：清空待删除的机会
internal class OpportunityDismissDelete(private val deleteTarget: MutableState<Opportunity?>) : Function0<Unit> {
    override fun invoke() {
        deleteTarget.value = null
    }
}
