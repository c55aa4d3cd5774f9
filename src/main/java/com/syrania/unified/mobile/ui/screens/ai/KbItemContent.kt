/*
 * Renders one knowledge-base row in a lazy list and wires its confirm and reject buttons to the
 * shared review call. The index picks the item, and all the mutable state here is shared with
 * whatever built this object.
 */
package com.syrania.unified.mobile.ui.screens.ai

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.AiKnowledge

import kotlinx.coroutines.CoroutineScope

class KbItemContent(
  private val items: List<AiKnowledge>,
  private val busyId: MutableState<Long?>,
  private val scope: CoroutineScope,
  private val ctx: Context,
  private val kbLoading: MutableState<Boolean>,
  private val kbFilter: MutableState<String>,
  private val kbItems: MutableState<List<AiKnowledge>>,
) : @Composable LazyItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
    val k = items[index]
    // The card is busy only while busyId holds this item's id. Both callbacks pass the same id and
    // state and differ only in the final true or false.
    KbCard(
      k,
      busy = busyId.value == k.id,
      onConfirm = {
        aiCenterScreenReview(scope, ctx, busyId, kbLoading, kbFilter, kbItems, k.id, true)
      },
      onReject = {
        aiCenterScreenReview(scope, ctx, busyId, kbLoading, kbFilter, kbItems, k.id, false)
      },
    )
  }
}
