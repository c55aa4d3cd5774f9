/*
 * Builds a local workbench of people to follow up on. It merges cached customer, partner, selfshop
 * and contact snapshots into one sorted list, lets the user search and filter that list, and
 * stores a follow-up status and note for each entry. CustomerManagerScreen owns all the state: a
 * refresh counter, the query, the filter, the entry being edited and the follow-up map. Bumping
 * the counter rebuilds the snapshot and reloads CustomerFollowupStore. Each entry's key links it
 * to its follow-up entry, so cards, counters, filters and the dialog all look up followups by that
 * key.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.ContactCacheStore
import com.syrania.unified.mobile.data.local.CustomerCacheStore
import com.syrania.unified.mobile.data.local.CustomerFollowupEntry
import com.syrania.unified.mobile.data.local.CustomerFollowupStore
import com.syrania.unified.mobile.data.local.PartnerCacheStore
import com.syrania.unified.mobile.data.local.SelfShopCacheStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBEmptyState
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun CustomerManagerScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Bumping this counter is the only reload trigger: both remember blocks below are keyed on it,
    // so the snapshot and the follow-up map are rebuilt together.
    var refresh by remember { mutableStateOf(0) }
    var query by remember { mutableStateOf("") }
    // Holds a chip value, not a status or kind code; the when block below translates values such
    // as "follow" to the stored "follow_up".
    var filter by remember { mutableStateOf("all") }
    var editTarget by remember { mutableStateOf<ManagedCustomer?>(null) }
    // A var rather than a plain remembered value, because onSave reassigns it after writing to the
    // store; that updates cards, counters and the filter without rebuilding the snapshot.
    var followups by remember(refresh) { mutableStateOf(CustomerFollowupStore.map()) }
    val snapshot = remember(refresh) { buildManagedCustomerSnapshot() }
    // Refiltering runs only when the items, followups, query or filter change, not on every
    // recomposition.
    val visibleItems = remember(snapshot.items, followups, query, filter) {
        val key = query.trim().lowercase()
        snapshot.items.filter { item ->
            val followup = followups[item.key]
            // Searches one lowercase string built by joining the fields with spaces, so a query
            // can span fields. For example, name "Wang" and phone "13800" give "wang 13800 …", so
            // the query " Wang 138" trims and lowercases to "wang 138" and matches.
            val matchesQuery = key.isBlank() || listOf(item.name, item.phone, item.subtitle, followup?.note.orEmpty())
                .joinToString(" ")
                .lowercase()
                .contains(key)
            // The kind chips compare their value directly with item.kind, so chip values must stay
            // equal to the kind strings set in buildManagedCustomerSnapshot. Any unknown value,
            // including "all", keeps every item.
            val matchesFilter = when (filter) {
                "follow" -> followup?.status == "follow_up"
                "risk" -> followup?.status == "risk"
                "marked" -> followup != null
                "contact", "customer", "partner", "selfshop" -> item.kind == filter
                else -> true
            }
            matchesQuery && matchesFilter
        }
    }
    // Both counters cover every stored follow-up entry, including keys not in the current
    // snapshot, and ignore the search and filter.
    val followCount = followups.values.count { it.status == "follow_up" }
    val riskCount = followups.values.count { it.status == "risk" }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("客户经理", onBack)
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("客户工作台", fontSize = 18.sp, color = HBColor.text, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(4.dp))
                        Text(snapshot.sourceLine, fontSize = 12.sp, color = HBColor.textSub, lineHeight = 18.sp)
                    }
                    Text(
                        "刷新",
                        fontSize = 12.sp,
                        color = HBColor.primary,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(7.dp))
                            .clickable { refresh++ }
                            .background(HBColor.primary.copy(alpha = 0.10f))
                            .padding(horizontal = 10.dp, vertical = 7.dp)
                    )
                }
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Shows the full snapshot size, not how many items are visible after
                    // filtering.
                    SummaryBox("对象", snapshot.items.size.toString(), HBColor.primary, Modifier.weight(1f))
                    SummaryBox("待跟进", followCount.toString(), HBColor.warning, Modifier.weight(1f))
                    SummaryBox("风险", riskCount.toString(), HBColor.danger, Modifier.weight(1f))
                }
            }

            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text("搜索客户、电话、标签或跟进记录") }
            )
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                FilterChip("全部", "all", filter) { filter = it }
                FilterChip("已标记", "marked", filter) { filter = it }
                FilterChip("待跟进", "follow", filter) { filter = it }
                FilterChip("风险", "risk", filter) { filter = it }
                FilterChip("顾客", "customer", filter) { filter = it }
                FilterChip("合作商", "partner", filter) { filter = it }
                FilterChip("自营店", "selfshop", filter) { filter = it }
                FilterChip("通讯录", "contact", filter) { filter = it }
            }
        }

        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            if (visibleItems.isEmpty()) {
                item {
                    HBEmptyState(
                        icon = Icons.Outlined.Search,
                        title = "暂无匹配客户",
                        subtitle = if (snapshot.items.isEmpty()) snapshot.sourceLine else "换个关键词或状态再试"
                    )
                }
            }
            items(visibleItems) { item ->
                ManagedCustomerCard(
                    customer = item,
                    entry = followups[item.key],
                    onEdit = { editTarget = item },
                    onDial = { if (item.phone.isNotBlank()) dialPhone(context, item.phone) }
                )
            }
            // Trailing space so the last card can scroll clear of the bottom edge.
            item { Spacer(Modifier.height(30.dp)) }
        }
    }

    // The dialog is shown only while editTarget is set. Both dismiss and save clear it.
    editTarget?.let { target ->
        FollowupDialog(
            target = target,
            current = followups[target.key],
            onDismiss = { editTarget = null },
            onSave = { status, note ->
                CustomerFollowupStore.save(target.key, kindLabel(target.kind), target.name, status, note)
                followups = CustomerFollowupStore.map()
                editTarget = null
            }
        )
    }
}

@Composable
private fun SummaryBox(label: String, value: String, color: androidx.compose.ui.graphics.Color, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.1f))
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value, color = color, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, color = HBColor.textSub, fontSize = 11.sp)
    }
}

@Composable
private fun ManagedCustomerCard(
    customer: ManagedCustomer,
    entry: CustomerFollowupEntry?,
    onEdit: () -> Unit,
    onDial: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(kindColor(customer.kind).copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                // Uses the first character as an avatar initial. Contact names are not trimmed, so
                // a leading space gives a blank initial and the fallback character is shown
                // instead.
                Text(customer.name.take(1).ifBlank { "客" }, color = kindColor(customer.kind), fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(customer.name, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(2.dp))
                Text("${kindLabel(customer.kind)} · ${customer.subtitle}", color = HBColor.textSub, fontSize = 11.sp, maxLines = 1)
                if (customer.phone.isNotBlank()) Text(customer.phone, color = HBColor.textLight, fontSize = 10.sp)
            }
            // Null, "none" and any unknown status all show the unmarked label in the light color.
            Text(statusLabel(entry?.status), color = statusColor(entry?.status), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        }
        // The note and its update time appear only together, and only when the note is non-blank.
        // A status-only mark shows just the label at the top right.
        if (entry != null && !entry.note.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(entry.note, color = HBColor.textSub, fontSize = 11.sp, lineHeight = 16.sp)
            Text("更新 ${formatFollowTime(entry.updatedAt)}", color = HBColor.textLight, fontSize = 10.sp)
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            SmallAction("跟进", HBColor.primary, Modifier.weight(1f), onEdit)
            // Without a phone, the follow-up button takes the full row width because it is the
            // only weighted child.
            if (customer.phone.isNotBlank()) SmallAction("拨号", HBColor.successDark, Modifier.weight(1f), onDial)
        }
    }
}

@Composable
private fun FollowupDialog(
    target: ManagedCustomer,
    current: CustomerFollowupEntry?,
    onDismiss: () -> Unit,
    onSave: (String, String) -> Unit,
) {
    // Keyed on target.key, so opening a different entry resets the draft. A new entry starts as
    // "follow_up" with an empty note.
    var status by remember(target.key) { mutableStateOf(current?.status ?: "follow_up") }
    var note by remember(target.key) { mutableStateOf(current?.note ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("客户跟进") },
        text = {
            Column {
                Text("${target.name} · ${kindLabel(target.kind)}", fontSize = 13.sp, color = HBColor.textSub)
                Spacer(Modifier.height(10.dp))
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    StatusChoice("今日联系", "contact_today", status) { status = it }
                    StatusChoice("待跟进", "follow_up", status) { status = it }
                    StatusChoice("已拜访", "visited", status) { status = it }
                    StatusChoice("风险", "risk", status) { status = it }
                    // "none" is passed to onSave like any other status. statusLabel and
                    // statusColor treat it as unmarked.
                    StatusChoice("清除", "none", status) { status = it }
                }
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 3,
                    label = { Text("跟进记录") }
                )
                Spacer(Modifier.height(6.dp))
                Text("当前标记保存在本机，适合现场跟进。", fontSize = 10.sp, color = HBColor.textLight, lineHeight = 15.sp)
            }
        },
        confirmButton = {
            CustomerDialogTextButton("保存", Icons.Outlined.Save, HBColor.primary) { onSave(status, note) }
        },
        dismissButton = {
            CustomerDialogTextButton("取消", Icons.Outlined.Check, HBColor.textSub, onDismiss)
        }
    )
}

@Composable
private fun CustomerDialogTextButton(text: String, icon: ImageVector, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Icon(icon, text, Modifier.size(15.dp), tint = color)
        Spacer(Modifier.width(4.dp))
        Text(text, color = color)
    }
}

@Composable
private fun FilterChip(label: String, value: String, selected: String, onSelect: (String) -> Unit) {
    // A chip is highlighted when its value equals the screen's current filter value.
    val active = selected == value
    Text(
        label,
        color = if (active) Color.White else HBColor.textSub,
        fontSize = 12.sp,
        fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(if (active) HBColor.primary else Color.White)
            .clickable { onSelect(value) }
            .padding(horizontal = 12.dp, vertical = 7.dp)
    )
}

@Composable
private fun StatusChoice(label: String, value: String, selected: String, onSelect: (String) -> Unit) {
    val active = selected == value
    Text(
        label,
        color = if (active) statusColor(value) else HBColor.textSub,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(if (active) statusColor(value).copy(alpha = 0.16f) else HBColor.cardSoft)
            .clickable { onSelect(value) }
            .padding(horizontal = 10.dp, vertical = 7.dp)
    )
}

@Composable
private fun SmallAction(label: String, color: androidx.compose.ui.graphics.Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(7.dp))
            .background(color.copy(alpha = 0.1f))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Reads the four caches in a fixed order: customer, partner, selfshop, contact. A cache that
 * returns null is skipped and adds no source part.
 */
private fun buildManagedCustomerSnapshot(): ManagedCustomerSnapshot {
    val items = mutableListOf<ManagedCustomer>()
    val sourceParts = mutableListOf<String>()

    CustomerCacheStore.latest()?.let { cache ->
        items += cache.items.map { raw ->
            ManagedCustomer(
                key = "customer:${mapId(raw)}",
                kind = "customer",
                name = raw.mapValue("name", "realName", "nickname").ifBlank { "顾客" },
                phone = raw.mapValue("phone", "mobile"),
                subtitle = raw.mapValue("tag", "level", "status").ifBlank { "顾客快照" }
            )
        }
        sourceParts += "顾客 ${cache.items.size} · ${formatFollowTime(cache.cachedAt)}"
    }

    PartnerCacheStore.load()?.let { cache ->
        items += cache.items.map { raw ->
            ManagedCustomer(
                key = "partner:${mapId(raw)}",
                kind = "partner",
                name = raw.mapValue("companyName", "realName", "name").ifBlank { "合作商" },
                phone = raw.mapValue("phone", "mobile"),
                subtitle = listOf(raw.mapValue("level"), raw.mapValue("status"), raw.mapValue("address"))
                    .filter { it.isNotBlank() }
                    .joinToString(" · ")
                    .ifBlank { "合作商快照" }
            )
        }
        sourceParts += "合作商 ${cache.items.size} · ${formatFollowTime(cache.cachedAt)}"
    }

    SelfShopCacheStore.load()?.let { cache ->
        items += cache.items.map { raw ->
            ManagedCustomer(
                key = "selfshop:${mapId(raw)}",
                kind = "selfshop",
                name = raw.mapValue("name", "storeName").ifBlank { "自营店" },
                phone = raw.mapValue("phone", "mobile", "managerPhone"),
                subtitle = listOf(raw.mapValue("manager"), raw.mapValue("city"), raw.mapValue("address"))
                    .filter { it.isNotBlank() }
                    .joinToString(" · ")
                    .ifBlank { "自营店快照" }
            )
        }
        sourceParts += "自营店 ${cache.items.size} · ${formatFollowTime(cache.cachedAt)}"
    }

    ContactCacheStore.latestAny()?.let { cache ->
        items += cache.items.map { contact ->
            val prefix = contact.type.orEmpty()
            ManagedCustomer(
                key = "contact:$prefix:${contact.id}",
                kind = "contact",
                name = contact.name.orEmpty().ifBlank { "联系人" },
                phone = contact.phone.orEmpty(),
                subtitle = listOf(contact.type.orEmpty(), contact.role.orEmpty())
                    .filter { it.isNotBlank() }
                    .joinToString(" · ")
                    .ifBlank { "通讯录快照" }
            )
        }
        sourceParts += "通讯录 ${cache.items.size} · ${formatFollowTime(cache.cachedAt)}"
    }

    // distinctBy keeps the first item for each key, so duplicate ids within one source collapse to
    // one card. Sorting then orders by kindSort and, within a kind, by name in plain string order.
    val distinct = items
        .distinctBy { it.key }
        .sortedWith(compareBy({ kindSort(it.kind) }, { it.name }))
    return ManagedCustomerSnapshot(
        items = distinct,
        sourceLine = if (sourceParts.isEmpty()) "暂无本机客户快照" else sourceParts.joinToString("；")
    )
}

/**
 * Returns the first key whose value, converted to a string and trimmed, is non-blank and not the
 * literal "null". For example, {"name": null, "realName": " Li "} gives "Li". If no key matches,
 * including when all keys are missing, it returns "".
 */
private fun Map<String, Any?>.mapValue(vararg keys: String): String {
    for (key in keys) {
        val value = this[key]?.toString()?.trim().orEmpty()
        if (value.isNotBlank() && value != "null") return value
    }
    return ""
}

// First usable identifying field, or the map's hash when none is present.
private fun mapId(raw: Map<String, Any?>): String =
    raw.mapValue("id", "customerId", "userId", "storeId", "phone", "mobile", "name", "companyName", "storeName")
        .ifBlank { raw.hashCode().toString() }

/**
 * Sets the group order in the list. "contact" and any other kind share the last slot.
 */
private fun kindSort(kind: String): Int = when (kind) {
    "customer" -> 0
    "partner" -> 1
    "selfshop" -> 2
    else -> 3
}

/**
 * Any kind other than the three listed is labelled as a contact. This label is also what the
 * follow-up store receives.
 */
private fun kindLabel(kind: String): String = when (kind) {
    "customer" -> "顾客"
    "partner" -> "合作商"
    "selfshop" -> "自营店"
    else -> "通讯录"
}

private fun kindColor(kind: String): androidx.compose.ui.graphics.Color = when (kind) {
    "customer" -> HBColor.primary
    "partner" -> HBColor.urgent
    "selfshop" -> HBColor.successDark
    else -> HBColor.night
}

/**
 * Must stay in step with the StatusChoice values in FollowupDialog; any status not listed here
 * shows as unmarked.
 */
private fun statusLabel(status: String?): String = when (status) {
    "contact_today" -> "今日联系"
    "follow_up" -> "待跟进"
    "visited" -> "已拜访"
    "risk" -> "风险"
    else -> "未标记"
}

private fun statusColor(status: String?): androidx.compose.ui.graphics.Color = when (status) {
    "contact_today" -> HBColor.primary
    "follow_up" -> HBColor.warning
    "visited" -> HBColor.successDark
    "risk" -> HBColor.danger
    else -> HBColor.textLight
}

/**
 * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no call
 * permission is needed.
 */
private fun dialPhone(context: Context, phone: String) {
    if (phone.isBlank()) return
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, "没有可拨号应用", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, "拨号失败: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_SHORT).show()
    }
}

private fun formatFollowTime(ms: Long): String {
    // Zero or negative timestamps, meaning unset here, show as "-" rather than a 1970 date.
    if (ms <= 0L) return "-"
    // Builds a new formatter on each call. The output is month-day and hour:minute in the device's
    // default time zone; for example, a time on 5 March at 14:07 gives "03-05 14:07". Locale.CHINA
    // sets only the locale, not the zone.
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
