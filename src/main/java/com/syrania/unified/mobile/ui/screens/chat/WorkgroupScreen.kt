package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteContact
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteStore
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal val WORKGROUP_SPECS = listOf(
    WorkgroupSpec("staff", "团队同事", "客服、销售与运营同事", "同", HBColor.primary),
    WorkgroupSpec("partner", "加盟伙伴", "服务站与合作门店", "伙", HBColor.successDark),
    WorkgroupSpec("customer", "顾客", "会话与订单中的顾客", "客", HBColor.urgent),
    WorkgroupSpec("supplier", "供应商", "询价与采购对接", "供", HBColor.night),
)

private const val BUCKET_PREVIEW = 5

/** 工作组：按类型分组的联系人、搜索、常用联系人、拨号与询价单。 */
@Composable
fun WorkgroupScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val keyword = remember { mutableStateOf("") }
    val buckets = remember { mutableStateOf<List<WorkgroupBucket>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    val refreshSerial = remember { mutableStateOf(0) }
    val favorites = remember { mutableStateOf(WorkgroupFavoriteStore.list()) }
    val selectedType = remember { mutableStateOf(WORKGROUP_SPECS.first().type) }
    val expandedTypes = remember { mutableStateOf<Set<String>>(emptySet()) }
    LaunchedEffect(Unit) { refresh(scope, refreshSerial, loading, buckets) }
    val kw = keyword.value.trim()
    val visibleBuckets = buckets.value.map { b ->
        if (kw.isEmpty()) b else b.copy(items = b.items.filter { c -> listOf(c.name, c.phone, c.role).any { it.orEmpty().contains(kw, ignoreCase = true) } })
    }
    val failed = visibleBuckets.firstOrNull { it.sourceNote.startsWith("同步失败") }
    val total = visibleBuckets.sumOf { it.items.size }
    val focus = when {
        loading.value && buckets.value.isEmpty() -> WorkgroupFocus("正在同步工作组", "加载联系人中", "", WorkgroupFocusAction.None, HBColor.primary)
        failed != null -> WorkgroupFocus("部分联系人同步失败", "${failed.spec.label}：${failed.sourceNote}", "重试", WorkgroupFocusAction.Refresh, HBColor.danger)
        kw.isNotEmpty() && total == 0 -> WorkgroupFocus("没有匹配「$kw」的联系人", "换个关键词试试", "清除搜索", WorkgroupFocusAction.ClearSearch, HBColor.warningDark)
        else -> WorkgroupFocus("工作组 $total 人", visibleBuckets.joinToString(" · ") { "${it.spec.label} ${it.items.size}" }, "刷新", WorkgroupFocusAction.Refresh, HBColor.primary)
    }
    val selected = visibleBuckets.firstOrNull { it.spec.type == selectedType.value }
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("工作组", onBack)
        OutlinedTextField(
            value = keyword.value,
            onValueChange = { keyword.value = it.take(40) },
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            placeholder = workgroupSearchPlaceholder,
            trailingIcon = { if (keyword.value.isNotEmpty()) Text("清除", Modifier.clickable(onClick = ClearSearchAction(ClearKeywordCallback(keyword))).padding(8.dp), fontSize = 12.sp) },
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
        )
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 12.dp)) {
            item { WorkgroupFocusItem(focus, scope, refreshSerial, loading, buckets, keyword)(this) }
            if (favorites.value.isNotEmpty()) item { WorkgroupFavoritesItem(favorites, ctx)(this) }
            item { WorkgroupTypeTabsItem(visibleBuckets, selectedType)(this) }
            if (selected != null) item { with(WorkgroupBucketItemContent(selected, favorites, expandedTypes, selectedType, ctx)) { Content() } }
        }
    }
}

internal fun refresh(
    scope: CoroutineScope,
    refreshSerial: MutableState<Int>,
    loading: MutableState<Boolean>,
    buckets: MutableState<List<WorkgroupBucket>>,
) {
    val serial = refreshSerial.value + 1
    refreshSerial.value = serial
    loading.value = true
    scope.launch {
        val next = WORKGROUP_SPECS.map { spec ->
            runCatching { NetworkModule.mobileApi.contacts(spec.type, null, 100) }.fold(
                { WorkgroupBucket(spec, it.data.orEmpty(), if (it.data.isNullOrEmpty()) "" else "已同步 ${it.data.size} 人") },
                { WorkgroupBucket(spec, emptyList(), "同步失败: ${it.message ?: "网络异常"}") },
            )
        }
        if (serial != refreshSerial.value) return@launch
        buckets.value = next
        loading.value = false
    }
}

internal class SelectedTypeCallback(private val selectedType: MutableState<String>) : (String) -> Unit {
    override fun invoke(type: String) { selectedType.value = type }
}

@Composable
private fun WorkgroupCard(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White).padding(12.dp)) { content() }
}

@Composable
private fun WorkgroupAction(label: String, color: Color = HBColor.primary, onClick: () -> Unit) {
    Text(label, Modifier.padding(start = 6.dp).clip(RoundedCornerShape(6.dp)).background(color.copy(alpha = 0.1f)).clickable(onClick = onClick)
        .padding(horizontal = 8.dp, vertical = 5.dp), color = color, fontSize = 12.sp)
}

@Composable
private fun WorkgroupContactRow(name: String, sub: String, phone: String, actions: @Composable () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(name, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(listOf(sub, phone).filter { it.isNotBlank() }.joinToString(" · "), color = HBColor.textSub, fontSize = 11.sp)
        }
        actions()
    }
}

@Composable
internal fun WorkgroupFocusCard(focus: WorkgroupFocus, onRefresh: () -> Unit, onClearKeyword: () -> Unit) {
    if (!focus.visible) return
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(focus.color.copy(alpha = 0.08f)).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(focus.title, color = focus.color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(focus.desc, color = HBColor.textSub, fontSize = 11.sp)
        }
        when (focus.action) {
            WorkgroupFocusAction.Refresh -> WorkgroupAction(focus.actionText, focus.color, onRefresh)
            WorkgroupFocusAction.ClearSearch -> WorkgroupAction(focus.actionText, focus.color, onClearKeyword)
            WorkgroupFocusAction.None -> Unit
        }
    }
}

@Composable
internal fun WorkgroupFavoriteCard(favorites: List<WorkgroupFavoriteContact>, onCallFavorite: (String) -> Unit, onClear: () -> Unit) {
    WorkgroupCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("常用联系人 ${favorites.size}", Modifier.weight(1f), color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            WorkgroupAction("清空", HBColor.textSub, onClear)
        }
        favorites.forEach { f ->
            WorkgroupContactRow(f.name.ifBlank { "联系人${f.id}" }, f.role, f.phone) {
                if (f.phone.isNotBlank()) WorkgroupAction("拨号") { onCallFavorite(f.phone) }
            }
        }
    }
}

@Composable
internal fun WorkgroupTypeTabs(visibleBuckets: List<WorkgroupBucket>, selectedType: String, onSelect: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.White).padding(4.dp)) {
        visibleBuckets.forEach { b ->
            val on = b.spec.type == selectedType
            Text(
                "${b.spec.label} ${b.items.size}",
                Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(if (on) b.spec.color else Color.White)
                    .clickable { onSelect(b.spec.type) }.padding(vertical = 8.dp),
                color = if (on) Color.White else HBColor.textSub, fontSize = 12.sp, textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
internal fun LazyItemScope.WorkgroupBucketCard(
    bucket: WorkgroupBucket,
    favorites: List<WorkgroupFavoriteContact>,
    expanded: Boolean,
    onToggleExpanded: () -> Unit,
    onFavoritesChanged: (List<WorkgroupFavoriteContact>) -> Unit,
    onOpenRfq: (String) -> Unit,
) {
    val dial = DialContactPhoneCallback(this, LocalContext.current)
    val favoriteKeys = favorites.map { it.key }.toSet()
    WorkgroupCard {
        Text("${bucket.spec.label} · ${bucket.spec.desc}", color = bucket.spec.color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        if (bucket.sourceNote.isNotBlank()) Text(bucket.sourceNote, color = HBColor.textLight, fontSize = 11.sp)
        if (bucket.items.isEmpty()) EmptyGroupText("暂无${bucket.spec.label}")
        bucket.items.let { if (expanded) it else it.take(BUCKET_PREVIEW) }.forEach { c: Contact ->
            val fav = "${c.type.orEmpty().ifBlank { "contact" }}:${c.id}" in favoriteKeys
            WorkgroupContactRow(c.name.orEmpty().ifBlank { "${bucket.spec.short}${c.id}" }, c.role.orEmpty(), c.phone.orEmpty()) {
                if (bucket.spec.type == "supplier") WorkgroupAction("询价", HBColor.night) { onOpenRfq(c.id.toString()) }
                WorkgroupAction(if (fav) "取消常用" else "设为常用", HBColor.warningDark) { onFavoritesChanged(WorkgroupFavoriteStore.toggle(c)) }
                if (!c.phone.isNullOrBlank()) WorkgroupAction("拨号") { dial(c.phone) }
            }
        }
        if (bucket.items.size > BUCKET_PREVIEW) {
            Text(if (expanded) "收起" else "展开全部 ${bucket.items.size} 人", Modifier.fillMaxWidth().clickable(onClick = onToggleExpanded).padding(8.dp),
                color = HBColor.primary, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}
