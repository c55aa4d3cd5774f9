/*
 * Renders one list row per index by looking up the opportunity and passing it to OppCard with
 * stage and delete callbacks.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.syrania.unified.mobile.data.model.Opportunity

// 机会列表条目：渲染机会卡片，点击阶段 / 删除时记录目标机会
internal class OpportunityItemContent(
    private val items: List<Opportunity>,
    private val stageTarget: MutableState<Opportunity?>,
    private val deleteTarget: MutableState<Opportunity?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val opportunity = items[index]
        // Keyed on the opportunity, so both callbacks are rebuilt only when this row's item
        // changes, not on every recomposition.
        val onStageClick = remember(opportunity) { OpportunityScreenStageAction(opportunity, stageTarget) }
        val onDelete = remember(opportunity) { OpportunityScreenDeleteAction(opportunity, deleteTarget) }
        OppCard(opportunity, onStageClick, onDelete)
    }
}
