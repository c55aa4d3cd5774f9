/*
 * Renders a searchable list of partner records, each a string-keyed map, taken from PartnerVM. The
 * screen collects the view model's items, query, loading, note and error flows. It filters the
 * items locally against the query and calls vm.load() on first composition. PartnerCard draws each
 * record and adds revenue, order and promotion lines only for records whose __mode is self.
 * formatPartnerCacheTime turns an epoch-millisecond timestamp into a short month-day clock string.
 */
package com.syrania.unified.mobile.ui.screens.partner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun PartnerScreen(onBack: () -> Unit, vm: PartnerVM = viewModel()) {
    val items by vm.items.collectAsState()
    val query by vm.query.collectAsState()
    // Without by, this stays a State object, and PartnerLoadingItem receives the State itself
    // rather than its current value.
    val loading = vm.loading.collectAsState()
    val note by vm.sourceNote.collectAsState()
    val err by vm.errorMsg.collectAsState()
    // The filter is recomputed only when items or query change. The query is trimmed and
    // lowercased, then matched as a substring against the joined fields. For example, " Li "
    // becomes "li" and matches a record whose realName is "Lin". A blank query returns the list
    // unchanged.
    val filtered = remember(items, query) {
        val q = query.trim().lowercase()
        if (q.isBlank()) items else items.filter {
            partnerText(it, "companyName", "realName", "name", "phone", "mobile", "level", "status", "address")
                .lowercase().contains(q)
        }
    }
    // The Unit key runs load once when the screen enters composition; recompositions from flow
    // updates do not reload.
    LaunchedEffect(Unit) { vm.load() }
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("加盟招商", onBack)
        OutlinedTextField(
            value = query,
            onValueChange = { vm.setQuery(it) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            placeholder = lambda1,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary),
        )
        // The note takes priority as text, but the colour turns to danger whenever err is
        // non-blank. With note "cached" and err "timeout", "cached" is shown in the danger colour.
        if (note.isNotBlank() || err.isNotBlank()) {
            Text(
                text = if (note.isBlank()) err else note,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 2.dp),
                color = if (err.isNotBlank()) HBColor.danger else HBColor.textLight,
                fontSize = 11.sp,
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(12.dp),
        ) {
            // PartnerLoadingItem is shown whenever the filtered list is empty, both before data
            // arrives and when a query matches nothing.
            if (filtered.isEmpty()) {
                item { PartnerLoadingItem(loading) }
            }
            items(filtered.size) { i -> PartnerCard(filtered[i]) }
        }
    }
}

// Joins the values of the given keys into one searchable string; missing values become empty.
private fun partnerText(f: Map<String, Any?>, vararg keys: String): String =
    keys.joinToString(" ") { key -> f[key]?.toString() ?: "" }

internal fun formatPartnerCacheTime(ms: Long): String {
    // Zero or negative timestamps show "-" instead of a 1970 date.
    if (ms <= 0L) return "-"
    // The formatter is created per call and uses the default time zone; the locale only affects
    // symbols, since the pattern is numeric.
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}

@Composable
internal fun PartnerCard(f: Map<String, Any?>) {
    // The map value is compared with equals, so only a value equal to the string "self" enables
    // the extra stats lines.
    val self = f["__mode"] == "self"
    // Self cards are taller because of the extra lines, so children align to the top rather than
    // the vertical centre.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp, horizontal = 0.dp).clip(RoundedCornerShape(10.dp)).background(Color.White).padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = if (self) Alignment.Top else Alignment.CenterVertically,
    ) {
        Text("加", color = HBColor.primary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Only null falls through to the next key, so an empty companyName still wins over
            // realName.
            val name = (f["companyName"]?.toString() ?: f["realName"]?.toString() ?: f["name"]?.toString()) ?: "-"
            Text(name, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(3.dp))
            val level = f["level"] ?: "普通"
            // If phone is absent, mobile is used; if both are missing, the line ends with a
            // trailing separator and no number.
            val phone = f["phone"] ?: f["mobile"] ?: ""
            Text("$level · $phone", color = HBColor.textSub, fontSize = 11.sp)
            if (self) {
                Spacer(Modifier.height(8.dp))
                // Missing stats default to 0. Present values print through toString, so a Double
                // 12.5 shows as 12.5.
                val todayAmt = (f["todayAmt"] ?: 0)
                val todayOrders = (f["todayOrders"] ?: 0)
                Text(
                    "今日营收 ¥$todayAmt · 今日订单 $todayOrders",
                    color = HBColor.text,
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(3.dp))
                val monthAmt = (f["monthAmt"] ?: 0)
                val customers = (f["myCustomers"] ?: 0)
                val pending = (f["comPending"] ?: 0)
                Text(
                    "本月营收 ¥$monthAmt · 客户 $customers · 待结佣金 ¥$pending",
                    color = HBColor.textSub,
                    fontSize = 11.sp,
                )
                Spacer(Modifier.height(3.dp))
                val pendingShip = (f["pendingShip"] ?: 0)
                val pendingRefund = (f["pendingRefund"] ?: 0)
                val code = f["promoteCode"] ?: "-"
                Text(
                    "待发货 $pendingShip · 待售后 $pendingRefund · 推广码 $code",
                    color = HBColor.textSub,
                    fontSize = 11.sp,
                )
            }
        }
        // The status sits at the right edge because the middle column takes all remaining width
        // through weight(1f).
        Text(f["status"]?.toString() ?: "-", color = HBColor.primary, fontSize = 11.sp)
    }
}
