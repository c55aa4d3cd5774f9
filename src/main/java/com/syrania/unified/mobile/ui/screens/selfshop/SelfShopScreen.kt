/*
 * Renders the self-operated store management screen: a search field, a one-line status message and
 * a scrolling list of store cards, all driven by state flows on SelfShopVM. The view model's
 * items, query, loading, source note and error are collected as Compose state, so every emission
 * recomposes the screen. Filtering happens locally in the composable, and the view model's load is
 * started once when the screen enters composition. The view model owns all state; the UI only
 * reads it and forwards query edits.
 */
package com.syrania.unified.mobile.ui.screens.selfshop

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
import androidx.compose.foundation.lazy.items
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

/**
 * 自营店管理。
 */
@Composable
fun SelfShopScreen(onBack: () -> Unit, vm: SelfShopVM = viewModel()) {
    val items by vm.items.collectAsState()
    val query by vm.query.collectAsState()
    // Kept as a State object rather than a delegated value because it is handed whole to
    // selfShopLoadingItem.
    val loading = vm.loading.collectAsState()
    val sourceNote by vm.sourceNote.collectAsState()
    val errorMsg by vm.errorMsg.collectAsState()
    // Recomputed only when items or query change. The query is trimmed and lowercased, then
    // matched against the space-joined fields. For example, " Foo " becomes "foo" and matches a
    // name of "Foo Store". Because fields are joined, a query containing a space can match across
    // two adjacent fields.
    val filtered = remember(items, query) {
        val q = query.trim().lowercase(Locale.ROOT)
        if (q.isBlank()) items else items.filter {
            val s = selfShopText(it, "name", "storeName", "address", "phone", "mobile", "manager", "city", "status")
                .lowercase(Locale.ROOT)
            s.contains(q)
        }
    }

    // Keyed on Unit, so recompositions do not call load again.
    LaunchedEffect(Unit) { vm.load() }

    Column(
        modifier = Modifier.fillMaxSize().background(HBColor.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HBSimpleTopBar("自营店管理", onBack)
        // Each keystroke goes to setQuery. The field only changes once the view model's query flow
        // emits back, and that emission also re-runs the filter.
        OutlinedTextField(
            value = query,
            onValueChange = vm::setQuery,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            placeholder = SelfShopScreenComposables.lambda1,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary),
        )
        // Shows sourceNote when it is set, otherwise errorMsg. The colour follows errorMsg alone,
        // so a source note is drawn in the danger colour whenever an error is also present.
        if (sourceNote.isNotBlank() || errorMsg.isNotBlank()) {
            Text(
                if (sourceNote.isBlank()) errorMsg else sourceNote,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 2.dp),
                color = if (errorMsg.isBlank()) HBColor.textLight else HBColor.danger,
                fontSize = 11.sp,
            )
        }
        LazyColumn(Modifier.fillMaxSize().padding(12.dp)) {
            // This single placeholder row appears whenever the filtered list is empty, covering
            // both "not loaded yet" and "no matches".
            if (filtered.isEmpty()) item(content = selfShopLoadingItem(loading))
            items(filtered) { SelfShopCard(it) }
        }
    }
}

// Joins the values of the given keys with spaces; missing values become empty strings.
private fun selfShopText(s: Map<String, Any?>, vararg keys: String): String =
    keys.joinToString(" ") { key -> s[key]?.toString() ?: "" }

internal fun formatSelfShopCacheTime(ms: Long): String {
    // Zero or negative timestamps render as "-". Other values are formatted in the device's
    // default time zone without a year, so 1 Jan at 08:05 shows as "01-01 08:05".
    if (ms <= 0L) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}

@Composable
internal fun SelfShopCard(item: Map<String, Any?>) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("店", color = HBColor.primary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // Falls back to storeName only when name is absent or null. An empty-string name is
            // shown as is.
            Text(item["name"]?.toString() ?: item["storeName"]?.toString() ?: "-", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(3.dp))
            // Null or missing addresses show "-". Any other value is shown through toString.
            Text((item["address"] ?: "-").toString(), color = HBColor.textSub, fontSize = 11.sp)
        }
    }
}
