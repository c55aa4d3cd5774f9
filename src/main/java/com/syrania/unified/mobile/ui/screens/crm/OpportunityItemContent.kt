package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.syrania.unified.mobile.data.model.Opportunity

// 机会列表条目：渲染机会卡片，点击阶段 / 删除时记录目标机会
internal class OpportunityItemContent(
    private val items: List<Opportunity>,
    private val stageTarget: MutableState<Opportunity?>,
    private val deleteTarget: MutableState<Opportunity?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 参数未变化时跳过重组
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }
            val opportunity = items[index]
            composer.startReplaceableGroup(-1323006933)
            composer.startReplaceableGroup(-1012506445)
            val stageChanged = composer.changed(opportunity)
            var onStageClick: Any? = composer.rememberedValue()
            if (stageChanged || onStageClick === Composer.Empty) {
                onStageClick = { stageTarget.value = opportunity }
                composer.updateRememberedValue(onStageClick)
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1012504588)
            val deleteChanged = composer.changed(opportunity)
            var onDelete: Any? = composer.rememberedValue()
            if (deleteChanged || onDelete === Composer.Empty) {
                onDelete = { deleteTarget.value = opportunity }
                composer.updateRememberedValue(onDelete)
            }
            composer.endReplaceableGroup()
            OppCard(opportunity, onStageClick as () -> Unit, onDelete as () -> Unit, composer, 0)
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
