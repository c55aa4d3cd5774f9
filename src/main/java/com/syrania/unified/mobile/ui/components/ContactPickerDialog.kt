package com.syrania.unified.mobile.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ContactCacheStore
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val CONTACT_PICKER_TYPES = listOf(
    ContactPickerTypeSpec("customer", "顾客", "门店顾客 / 回访对象", "客", HBColor.primary),
    ContactPickerTypeSpec("partner", "合作商", "加盟伙伴 / 服务站", "商", HBColor.success),
    ContactPickerTypeSpec("staff", "同事", "团队同事", "同", HBColor.night),
)

/** 拜访对象选择：按类型（顾客 / 合作商 / 同事）列出通讯录，可搜索；网络异常时显示缓存 */
@Composable
fun ContactPickerDialog(onDismiss: () -> Unit, onSelect: (Contact) -> Unit) {
    val scope = rememberCoroutineScope()
    val typeTab = remember { mutableStateOf(CONTACT_PICKER_TYPES[0].type) }
    val q = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val typeHints = remember { mutableStateOf<Map<String, ContactPickerTypeHint>>(emptyMap()) }
    val items = remember { mutableStateOf<List<Contact>>(emptyList()) }
    val sourceNote = remember { mutableStateOf("") }
    val selectedSpec = CONTACT_PICKER_TYPES.first { it.type == typeTab.value }

    LaunchedEffect(typeTab.value, q.value) {
        // Debounce typing before querying
        delay(250)
        load(this, typeTab, q, loading, typeHints, items, sourceNote)
    }
    val focus = when {
        sourceNote.value.startsWith("网络异常") ->
            ContactPickerFocus("离线数据", sourceNote.value, "刷新", ContactPickerFocusAction.Refresh, HBColor.urgent)
        !loading.value && items.value.isEmpty() && q.value.isNotBlank() ->
            ContactPickerFocus("没有找到「${q.value}」", selectedSpec.desc, "清空搜索", ContactPickerFocusAction.ClearSearch, HBColor.textSub)
        else -> ContactPickerFocus("", "", "", ContactPickerFocusAction.None, HBColor.textSub)
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("选择拜访对象", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                HBSegmentTab(
                    items = CONTACT_PICKER_TYPES.map { s -> typeHints.value[s.type]?.let { "${s.label} ${it.count}" } ?: s.label },
                    selected = CONTACT_PICKER_TYPES.indexOf(selectedSpec),
                    onSelect = { TypeTabChange(typeTab)(CONTACT_PICKER_TYPES[it].type) },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = q.value,
                    onValueChange = SearchQueryChange(q),
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { SearchPlaceholder(selectedSpec)() },
                    trailingIcon = {
                        if (q.value.isNotEmpty()) Text("清空", Modifier.clickable(onClick = ClearQueryAction(q)).padding(8.dp),
                            color = HBColor.primary, fontSize = 12.sp)
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = SearchAction(scope, typeTab, q, loading, typeHints, items, sourceNote)),
                    singleLine = true,
                    shape = RoundedCornerShape(8.dp)
                )
                if (focus.action != ContactPickerFocusAction.None) {
                    Row(
                        Modifier.fillMaxWidth().padding(top = 6.dp).clip(RoundedCornerShape(8.dp))
                            .background(focus.color.copy(alpha = 0.1f)).padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(focus.title, color = focus.color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                            Text(focus.desc, color = HBColor.textSub, fontSize = 11.sp)
                        }
                        Text(
                            focus.actionText,
                            Modifier.clickable(onClick = if (focus.action == ContactPickerFocusAction.ClearSearch)
                                ClearQueryFromSearchAction(q) else { { load(scope, typeTab, q, loading, typeHints, items, sourceNote) } })
                                .padding(6.dp),
                            color = HBColor.primary, fontSize = 12.sp
                        )
                    }
                } else if (sourceNote.value.isNotBlank()) {
                    Text(sourceNote.value, Modifier.padding(top = 6.dp), color = HBColor.textLight, fontSize = 11.sp)
                }
                LazyColumn(
                    Modifier.fillMaxWidth().heightIn(max = 360.dp).padding(top = 6.dp),
                    content = ContactListContent(items, selectedSpec, loading, onSelect, onDismiss)
                )
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } }
    )
}

@Composable
internal fun ContactPickerRow(contact: Contact, spec: ContactPickerTypeSpec, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 3.dp).clip(RoundedCornerShape(8.dp))
            .background(HBColor.cardSoft).clickable(onClick = onClick).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.size(36.dp).clip(RoundedCornerShape(18.dp)).background(spec.color.copy(alpha = 0.13f)),
            contentAlignment = Alignment.Center
        ) { Text(contact.name?.take(1) ?: "?", color = spec.color, fontWeight = FontWeight.Bold) }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(contact.name ?: "-", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text(listOfNotNull(contact.role, contact.phone).joinToString(" · "), color = HBColor.textSub, fontSize = 11.sp)
        }
        HBChip(spec.short, spec.color)
    }
}

/** 读取当前类型的联系人（按搜索词）；失败时回退到本地缓存并说明来源 */
internal fun load(
    scope: CoroutineScope,
    typeTab: MutableState<String>,
    q: MutableState<String>,
    loading: MutableState<Boolean>,
    typeHints: MutableState<Map<String, ContactPickerTypeHint>>,
    items: MutableState<List<Contact>>,
    sourceNote: MutableState<String>,
) {
    val type = typeTab.value
    val keyword = q.value.trim()
    scope.launch {
        loading.value = true
        runCatching {
            NetworkModule.mobileApi.contacts(type, keyword.ifEmpty { null }, 100)
        }.onSuccess {
            items.value = it.data ?: emptyList()
            if (items.value.isNotEmpty()) ContactCacheStore.save(type, keyword, items.value)
            typeHints.value += type to ContactPickerTypeHint(items.value.size, System.currentTimeMillis(), true)
            sourceNote.value = if (items.value.isNotEmpty()) "已同步 ${items.value.size} 个联系人" else ""
        }.onFailure {
            if (it is CancellationException) throw it
            val cached = ContactCacheStore.load(type, keyword)
            items.value = cached?.items ?: emptyList()
            if (cached != null) typeHints.value += type to ContactPickerTypeHint(cached.items.size, cached.cachedAt, cached.exactMatch)
            sourceNote.value = if (cached != null)
                "网络异常，显示${if (cached.exactMatch) "当前搜索" else "最近"}缓存 · ${SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(cached.cachedAt))}"
            else "网络异常：${it.message ?: "加载失败"}"
        }
        loading.value = false
    }
}
