/*
 * Renders one leave record, taken from a list of string-keyed maps, as a white rounded card and
 * can serve as a lazy-list item lambda given the scope and an index. The top row shows the type
 * and status through leaveLabel and statusLabel, followed by the date range with the day count,
 * and then the reason only when it is present.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.ui.theme.HBColor

class EmpLeaveItemContent(
    private val items: List<Map<String, Any?>>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or the lookup throws.
        val r = items[i]
        Column(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 3.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .padding(12.dp),
        ) {
            Row(Modifier) {
                // weight(1f) gives the type the rest of the row so the status stays at the right
                // edge; a missing type passes an empty string.
                Text(
                    leaveLabel(r["type"]?.toString() ?: ""),
                    fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    color = HBColor.text, modifier = Modifier.weight(1f),
                )
                Text(statusLabel(r["status"]?.toString() ?: ""),
                    fontSize = 11.sp, color = HBColor.primary)
            }
            // Missing dates print as empty and missing days as 0, so a map holding only days = 3
            // shows " →  · 3 天".
            Text(
                "${r["start_date"] ?: ""} → ${r["end_date"] ?: ""} · ${r["days"] ?: 0} 天",
                fontSize = 11.sp, color = HBColor.textSub,
            )
            // A null or empty reason leaves out the third line entirely.
            r["reason"]?.toString()?.takeIf { it.isNotEmpty() }?.let {
                Text(it, fontSize = 11.sp, color = HBColor.textLight)
            }
        }
    }
}
