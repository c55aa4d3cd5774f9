/*
 * Shows a searchable staff list whose data and query both live in StaffVM. The screen collects the
 * view model's flows, filters the loaded items locally against the query, and renders one
 * StaffCard per match. Typing goes back through vm.setQuery, so the filter always works from the
 * view model's query. Each staff record is a string-keyed map, and the search and card code read
 * the same keys.
 */
package com.syrania.unified.mobile.ui.screens.staff

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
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
fun StaffScreen(onBack: () -> Unit, vm: StaffVM = viewModel()) {
    val items by vm.items.collectAsState()
    val query by vm.query.collectAsState()
    val loading = vm.loading.collectAsState()
    val sourceNote by vm.sourceNote.collectAsState()
    val errorMsg by vm.errorMsg.collectAsState()
    // The filtered list is recomputed only when items or query change. The query is trimmed and
    // lowercased, and a blank query keeps every item. For example, " LI " becomes "li" and matches
    // a record whose name is "Li Wei".
    val filtered = remember(items, query) {
        val q = query.trim().lowercase()
        if (q.isBlank()) items
        else items.filter { staffText(it, "name", "realName", "phone", "mobile", "role", "department").lowercase().contains(q) }
    }
    // The Unit key makes load run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.load() }
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("业务员管理", onBack)
        OutlinedTextField(
            value = query,
            onValueChange = vm::setQuery,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            placeholder = { StaffSearchHint() },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary)
        )
        // The line shows sourceNote in preference to errorMsg. Its colour depends only on whether
        // errorMsg is non-blank.
        if (sourceNote.isNotBlank() || errorMsg.isNotBlank()) {
            Text(
                if (sourceNote.isNotBlank()) sourceNote else errorMsg,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 2.dp),
                color = if (errorMsg.isNotBlank()) HBColor.danger else HBColor.textLight,
                fontSize = 11.sp
            )
        }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(12.dp)) {
            // When nothing matches or nothing has loaded, this single item takes the place of the
            // cards.
            if (filtered.isEmpty()) item { StaffLoadingText(loading) }
            items(filtered.size) { StaffCard(filtered[it]) }
        }
    }
}

/**
 * Missing keys and null values become empty strings, and the parts are joined with spaces. A query
 * can therefore match across fields: "wei 138" matches name "Li Wei" followed by phone "138…".
 */
private fun staffText(map: Map<String, Any?>, vararg keys: String): String =
    keys.joinToString(" ") { map[it]?.toString().orEmpty() }

fun formatStaffCacheTime(ms: Long): String {
    // A zero or negative timestamp shows "-" instead of the epoch date.
    if (ms <= 0L) return "-"
    // The pattern has no year. The time is formatted in the device's default time zone.
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}

@Composable
fun StaffCard(m: Map<String, Any?>) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)
        .clip(RoundedCornerShape(10.dp)).background(Color.White).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(20.dp))
            .background(HBColor.urgent.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center) {
            Text("员", color = HBColor.urgent, fontSize = 16.sp,
                 fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // The card shows name, falls back to realName, and shows "-" when both are absent.
            Text(m["name"]?.toString() ?: m["realName"]?.toString() ?: "-",
                color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(3.dp))
            // The phone falls back to mobile, then to nothing. Performance defaults to 0 and is
            // printed as whatever its value's toString gives.
            Text("${m["phone"] ?: m["mobile"] ?: ""} · 本月业绩 ¥${m["performance"] ?: 0}",
                color = HBColor.textSub, fontSize = 11.sp)
        }
    }
}
