/*
 * Shows a searchable contact list split into three tabs, loading contacts from the network and
 * falling back to a local cache when the request fails. The selected tab and the search keyword
 * drive one LaunchedEffect, which waits briefly, calls the contacts API and writes the loading,
 * error, note and list state. The Column and LazyColumn below read that state on each
 * recomposition. Non-empty results are saved to ContactCacheStore under the type and keyword, and
 * a failed request reads them back from there.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ContactCacheStore
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The order matters because `selected` stores an index into this list, so index 0 is the default
 * tab. Each tab's label is shown in the segment control, and its apiType is sent to the API and
 * used as the cache key.
 */
private val CONTACT_TYPE_TABS = listOf(
    ContactTypeTab("顾客", "customer"),
    ContactTypeTab("加盟伙伴", "partner"),
    ContactTypeTab("团队同事", "staff")
)

@Composable
fun ContactDirectoryScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Tab and keyword use rememberSaveable, so they survive configuration changes. The loading,
    // error, note and list states use plain remember, so they reset and the effect fetches them
    // again.
    var selected by rememberSaveable { mutableStateOf(0) }
    var keyword by rememberSaveable { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }
    var sourceNote by remember { mutableStateOf("") }
    var contacts by remember { mutableStateOf<List<Contact>>(emptyList()) }

    val type = CONTACT_TYPE_TABS[selected].apiType
    // The effect is keyed on both type and keyword. Each keystroke or tab switch cancels the
    // running block, including its delay, and starts a new one. Only input left unchanged for 250
    // ms reaches the network.
    LaunchedEffect(type, keyword) {
        // Debounce typing before querying
        delay(250)
        loading = true
        error = ""
        runCatching {
            // A blank or whitespace-only keyword is trimmed to empty and sent as null.
            NetworkModule.mobileApi.contacts(type, keyword.trim().ifEmpty { null }, 100)
        }.onSuccess {
            // A null data field is treated the same as an empty list.
            contacts = it.data ?: emptyList()
            // Only non-empty results are cached, so a search that finds nothing never replaces
            // stored contacts.
            if (contacts.isNotEmpty()) ContactCacheStore.save(type, keyword, contacts)
            sourceNote = if (contacts.isNotEmpty()) "已同步 ${contacts.size} 个联系人" else ""
        }.onFailure {
            // cached.exactMatch decides the note's wording. It names the cache of the current
            // search when true, and a recent cache otherwise. The time comes from
            // formatDirectoryCacheTime.
            val cached = ContactCacheStore.load(type, keyword)
            if (cached != null) {
                contacts = cached.items
                sourceNote = "网络异常，显示${if (cached.exactMatch) "当前搜索" else "最近"}缓存 · ${formatDirectoryCacheTime(cached.cachedAt)}"
            } else {
                contacts = emptyList()
                sourceNote = ""
                // An error shows only when both the network and the cache fail. A null exception
                // message falls back to a generic load-failed text.
                error = it.message ?: "加载失败"
            }
        }
        loading = false
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("通讯录", onBack)
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            HBSegmentTab(
                items = CONTACT_TYPE_TABS.map { it.label },
                selected = selected,
                onSelect = { selected = it },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = keyword,
                onValueChange = { keyword = it.take(40) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("搜索联系人") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary)
            )
            // A successful load with zero contacts clears the note, so nothing is rendered here.
            if (sourceNote.isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(sourceNote, color = HBColor.textLight, fontSize = 11.sp)
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
        ) {
            // Only one branch is shown, checked in this order. Loading hides even contacts that
            // were already loaded, and an error outranks an empty list.
            when {
                loading -> item { DirectoryEmptyText("加载中...") }
                error.isNotBlank() -> item { DirectoryEmptyText(error) }
                contacts.isEmpty() -> item { DirectoryEmptyText("暂无联系人") }
                else -> items(contacts.size, key = { ContactKey(contacts[it]) }) { ContactItemContent(contacts, context)(this, it) }
            }
        }
    }
}

/**
 * A null phone becomes empty, and a blank phone hides both the number and the dial button, so
 * onDial only ever receives non-blank text. The label joins role and type with " · " and drops
 * blank parts. For example, role "manager" with a blank type gives "manager", and both blank give
 * the fallback label.
 */
@Composable
internal fun ContactDirectoryRow(contact: Contact, onDial: (String) -> Unit) {
    val phone = contact.phone.orEmpty()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 42 dp box with a 21 dp corner radius draws a circle.
        Box(
            Modifier.size(42.dp).clip(RoundedCornerShape(21.dp)).background(HBColor.primary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            // A null name shows "?". An empty name gives an empty initial.
            Text(contact.name?.take(1) ?: "?", color = HBColor.primary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) takes the remaining width, which keeps the dial button at the end of the row.
        Column(Modifier.weight(1f)) {
            Text(contact.name ?: "-", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(3.dp))
            val label = listOfNotNull(contact.role?.takeIf { it.isNotBlank() }, contact.type?.takeIf { it.isNotBlank() }).joinToString(" · ").ifBlank { "联系人" }
            Text(label, color = HBColor.textSub, fontSize = 11.sp)
            if (phone.isNotBlank()) {
                Spacer(Modifier.height(3.dp))
                Text(phone, color = HBColor.primary, fontSize = 12.sp)
            }
        }
        if (phone.isNotBlank()) {
            // clickable comes after clip, so the ripple follows the rounded shape. Because it
            // comes before padding, the padding counts as part of the touch area.
            Text(
                "拨号",
                Modifier.clip(RoundedCornerShape(6.dp)).clickable { onDial(phone) }
                    .background(HBColor.primary.copy(alpha = 0.1f)).padding(horizontal = 10.dp, vertical = 7.dp),
                color = HBColor.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Shared by the loading, error and empty states so they line up at the same offset.
 */
@Composable
internal fun DirectoryEmptyText(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(top = 46.dp),
        color = HBColor.textDisabled,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * A non-positive timestamp returns "-". Otherwise the result is month-day and hour:minute in the
 * device's default time zone; for example, 0 gives "-".
 */
private fun formatDirectoryCacheTime(ms: Long): String {
    if (ms <= 0) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
