/*
 * Shows a searchable customer list driven by CustomerVM. It collects five state flows and reloads
 * through load once the query stops changing for 250 ms. It renders a title, a search field, a
 * one-line status note and a lazy list of cards. The search field displays query and sends each
 * edit to setQ. Each card reads a loosely typed map, falling back through alternative keys, and a
 * separate helper formats a millisecond timestamp for display.
 */
package com.syrania.unified.mobile.ui.screens.customer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.delay

@Composable
fun CustomerScreen(vm: CustomerVM = viewModel()) {
    val q by vm.query.collectAsState()
    val items by vm.items.collectAsState()
    val loading by vm.loading.collectAsState()
    val note by vm.sourceNote.collectAsState()
    val err by vm.errorMsg.collectAsState()

    // 搜索输入做一点防抖（0.25s）
    LaunchedEffect(q) {
        // LaunchedEffect restarts whenever q changes, cancelling the previous coroutine while it
        // waits, so only a query left unchanged for the full delay reaches load; it also runs on
        // first composition, which triggers the initial load.
        delay(250)
        vm.load()
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        Text("顾客管理", Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
            color = HBColor.text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)

        OutlinedTextField(
            value = q, onValueChange = vm::setQ,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            placeholder = { Text("搜索顾客") },
            shape = RoundedCornerShape(10.dp),
            singleLine = true,
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(imeAction = ImeAction.Search),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary)
        )

        val showNote = note.isNotBlank() || err.isNotBlank()
        if (showNote) {
            // The note wins over err for the text, but the colour checks err alone, so when both
            // are non-blank the note is shown in the danger colour.
            val txt = if (note.isNotBlank()) note else err
            Text(
                txt, Modifier.padding(horizontal = 14.dp, vertical = 2.dp),
                color = if (err.isNotBlank()) HBColor.danger else HBColor.textLight,
                fontSize = 11.sp
            )
        }

        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            // The placeholder appears only for an empty list, and its wording depends on loading;
            // the trailing spacer is added in every case.
            if (items.isEmpty()) item {
                Text(
                    if (loading) "加载中..." else "暂无顾客",
                    Modifier.padding(24.dp),
                    color = HBColor.textLight, fontSize = 12.sp
                )
            }
            // Rows are addressed by position with no stable key.
            items(items.size) { idx ->
                CustomerCard(items[idx])
            }
            item { Spacer(Modifier.height(16.dp)) }
        }
    }
}

@Composable
private fun CustomerCard(c: Map<String, Any?>) {
    // A missing key and a null value both fall through to the next key; an empty string does not,
    // so a blank name stops the chain.
    val name = (c["name"] ?: c["realName"] ?: c["nickname"] ?: "顾客").toString()
    val phone = (c["phone"] ?: "-").toString()
    // An empty result here means no tag is drawn at the end of the row.
    val tag = (c["tag"] ?: c["level"] ?: "").toString()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 40 dp box with a 20 dp corner radius is a circle; it shows the first character of
        // name, or nothing if name is empty.
        Box(
            Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(HBColor.primary.copy(alpha = .12f)),
            contentAlignment = Alignment.Center
        ) { Text(name.take(1), color = HBColor.primary, fontSize = 15.sp, fontWeight = FontWeight.Bold) }

        Spacer(Modifier.width(12.dp))
        // weight(1f) takes the remaining width, pushing the optional tag to the row's end.
        Column(Modifier.weight(1f)) {
            Text(name, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(2.dp))
            Text(phone, color = HBColor.textSub, fontSize = 11.sp)
        }
        if (tag.isNotEmpty()) Text(tag, color = HBColor.primary, fontSize = 10.sp)
    }
}

internal fun formatCustomerCacheTime(ms: Long): String {
    // Zero and negative values produce a dash instead of a formatted time.
    if (ms <= 0) return "-"
    // A new formatter is built per call; it formats in the device's default time zone.
    val f = java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA)
    return f.format(java.util.Date(ms))
}
