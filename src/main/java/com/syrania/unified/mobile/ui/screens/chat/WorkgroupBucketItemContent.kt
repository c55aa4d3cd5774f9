/*
 * Renders one bucket row of a LazyColumn as a card followed by a 10dp gap, wiring the card's
 * callbacks to shared Compose state. The card is expanded when the selected type key is in the
 * expanded set, and its toggle adds or removes that key. Favorites edits replace the shared list,
 * and tapping an RFQ opens a popup activity.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteContact

// ========================================================================================
//  Per-bucket LazyColumn item composable: the bucket card followed by a 10dp spacer.
// ========================================================================================
internal class WorkgroupBucketItemContent(
    private val selectedBucket: WorkgroupBucket,
    private val favoritesState: MutableState<List<WorkgroupFavoriteContact>>,
    private val expandedTypesState: MutableState<Set<String>>,
    private val selectedTypeState: MutableState<String>,
    private val ctx: Context
) {
    @Composable
    fun LazyItemScope.Content() {
        WorkgroupBucketCard(
            selectedBucket,
            favoritesState.value,
            expandedTypesState.value.contains(selectedTypeState.value),
            remember {
                {
                    // The remembered lambda is built once, so it reads the selected type when
                    // clicked rather than at composition; with set {"A"} and key "A", the toggle
                    // yields an empty set.
                    val key = selectedTypeState.value
                    expandedTypesState.value = if (key in expandedTypesState.value) {
                        expandedTypesState.value - key
                    } else {
                        expandedTypesState.value + key
                    }
                }
            },
            remember { { favorites: List<WorkgroupFavoriteContact> -> favoritesState.value = favorites } },
            { rfqId: String ->
                val i = android.content.Intent(
                    ctx,
                    com.syrania.unified.mobile.WmoftPopupActivity::class.java
                ).apply {
                    putExtra("rfq_id", rfqId)
                    // SINGLE_TOP reuses the popup when it is already on top instead of stacking
                    // another copy.
                    addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                ctx.startActivity(i)
            }
        )
        Spacer(Modifier.height(10.dp))
    }
}
