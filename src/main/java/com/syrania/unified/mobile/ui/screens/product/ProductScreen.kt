package com.syrania.unified.mobile.ui.screens.product

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val PRODUCT_TYPES = listOf("finished", "semi", "raw_material")

/**
 * 商品中心：在售/已下架列表、关键词 + 物料类型筛选、排序、批量上下架、设物料类型、按规格调价/改库存。
 */
@Composable
fun ProductScreen(onBack: () -> Unit, vm: ProductVM = viewModel()) {
    val ctx = LocalContext.current
    val all by vm.all.collectAsState()
    val loading by vm.loading.collectAsState()
    val loaded by vm.loaded.collectAsState()
    val kw by vm.kw.collectAsState()
    val tab by vm.tab.collectAsState()
    val sort by vm.sort.collectAsState()
    val typeFilter by vm.typeFilter.collectAsState()
    val selected = vm.selected.collectAsState()
    val toast by vm.toast.collectAsState()
    val sourceNote by vm.sourceNote.collectAsState()
    val skuEditor by vm.skuEditor.collectAsState()
    val typePickerFor = remember { mutableStateOf<Map<String, Any>?>(null) }

    LaunchedEffect(Unit) { vm.load() }
    LaunchedEffect(toast) {
        toast?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show(); vm.clearToast() }
    }

    val list = remember(all, kw, tab, sort, typeFilter) {
        val q = kw.trim().lowercase()
        val rows = all.filter { m ->
            (tab == 0 || (tab == 1) == (mapStatus(m) != "off")) &&
                (typeFilter == "all" || (m["productType"]?.toString() ?: "finished") == typeFilter) &&
                (q.isBlank() || listOf("name", "category", "brand").any { m[it]?.toString()?.lowercase()?.contains(q) == true })
        }
        fun num(m: Map<String, Any?>, k: String) = (m[k] as? Number)?.toDouble() ?: 0.0
        when (sort) {
            ProductSort.DEFAULT -> rows
            ProductSort.PRICE_ASC -> rows.sortedBy { num(it, "price") }
            ProductSort.PRICE_DESC -> rows.sortedByDescending { num(it, "price") }
            ProductSort.STOCK_ASC -> rows.sortedBy { num(it, "stock") }
            ProductSort.STOCK_DESC -> rows.sortedByDescending { num(it, "stock") }
        }
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("商品中心", onBack)
        OutlinedTextField(
            value = kw,
            onValueChange = vm::setKw,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            placeholder = { Text("搜索商品名 / 分类 / 品牌", fontSize = 13.sp) },
            trailingIcon = if (kw.isEmpty()) null else { { TextButton(onClick = ClearKeywordAction(vm)) { Text("清空") } } },
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary),
        )
        if (sourceNote.isNotBlank()) {
            Text(sourceNote, Modifier.padding(horizontal = 14.dp, vertical = 2.dp), color = HBColor.textLight, fontSize = 11.sp)
        }
        HBSegmentTab(listOf("全部", "在售", "已下架"), tab, vm::setTab, Modifier.padding(horizontal = 12.dp))
        HBFilterChips(listOf("all" to "全部类型") + PRODUCT_TYPES.map { it to productTypeLabel(it) }, typeFilter, vm::setTypeFilter)
        HBFilterChips(ProductSort.entries.map { it.name to it.label }, sort.name) { vm.setSort(ProductSort.valueOf(it)) }
        if (selected.value.isNotEmpty()) {
            val ids = selected.value.toList()
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("已选 ${ids.size} 件", Modifier.weight(1f), color = HBColor.text, fontSize = 13.sp)
                TextButton(onClick = { vm.selectAllVisible(list.map { mapId(it) }) }) { Text("全选") }
                TextButton(onClick = { vm.batchStatus(ids, "on") }) { Text("批量上架") }
                TextButton(onClick = { vm.batchStatus(ids, "off") }) { Text("批量下架") }
                TextButton(onClick = vm::clearSelection) { Text("取消") }
            }
        }
        when {
            loading && !loaded -> HBLoadingRow()
            list.isEmpty() -> HBEmptyState("暂无商品")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                items(list.size, key = { ProductIdMapper(list[it]) }, itemContent = productItemContent(list, selected, vm, typePickerFor))
            }
        }
    }

    typePickerFor.value?.let { prod ->
        val cur = prod["productType"]?.toString() ?: "finished"
        AlertDialog(
            onDismissRequest = ClosePickerAction(typePickerFor),
            title = { Text("设置物料类型") },
            text = {
                Column {
                    PRODUCT_TYPES.map { it to productTypeLabel(it) }.forEach { opt ->
                        Text(
                            (if (opt.first == cur) "✓ " else "") + opt.second,
                            Modifier.fillMaxWidth().clickable(onClick = PickTypeAction(opt, cur, vm, prod, typePickerFor)).padding(12.dp),
                            color = if (opt.first == cur) HBColor.primary else HBColor.text,
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = ClosePickerAction(typePickerFor)) { Text("取消") } },
        )
    }

    skuEditor?.let { ed ->
        val isPrice = ed.mode == "price"
        val values = remember(ed.productId, ed.mode) { mutableStateMapOf<Long, String>() }
        AlertDialog(
            onDismissRequest = SkuCloseAction(ed, vm),
            title = { Text("${if (isPrice) "调价" else "改库存"} · ${ed.productName}") },
            text = {
                Column {
                    ed.skus.forEach { s ->
                        val sid = (s["id"] as? Number)?.toLong() ?: return@forEach
                        OutlinedTextField(
                            value = values[sid] ?: "",
                            onValueChange = SkuValueChange(values, sid, isPrice),
                            label = { Text("${s["name"] ?: "规格"} 当前 ${if (isPrice) "¥" + (s["price"] ?: 0) else (s["stock"] as? Number)?.toLong() ?: 0}") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = SkuSubmitAction(vm, values), enabled = !ed.saving, content = skuConfirmLabel(ed)) },
            dismissButton = { TextButton(onClick = SkuCloseAction(ed, vm)) { Text("取消") } },
        )
    }
}

@Composable
internal fun ProductRow(
    p: Map<String, Any>, selected: Boolean, onSelect: () -> Unit, onToggleStatus: () -> Unit,
    onEditPrice: () -> Unit, onEditStock: () -> Unit, onTag: () -> Unit,
) {
    val off = mapStatus(p) == "off"
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.White).padding(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(selected, { onSelect() })
            Column(Modifier.weight(1f)) {
                Text(p["name"]?.toString() ?: "-", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text("¥${p["price"] ?: 0} · 库存 ${(p["stock"] as? Number)?.toLong() ?: 0} · ${p["category"] ?: ""}",
                    color = HBColor.textSub, fontSize = 11.sp)
            }
            HBStatusPill(productTypeLabel(p["productType"]?.toString()), HBColor.night)
            Spacer(Modifier.width(4.dp))
            HBStatusPill(if (off) "已下架" else "在售", if (off) HBColor.textSub else HBColor.success)
        }
        Row(Modifier.fillMaxWidth()) {
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onToggleStatus) { Text(if (off) "上架" else "下架") }
            TextButton(onClick = onEditPrice) { Text("改价") }
            TextButton(onClick = onEditStock) { Text("改库存") }
            TextButton(onClick = onTag) { Text("物料类型") }
        }
    }
}

internal fun mapId(m: Map<String, Any?>): Long = (m["id"] as? Number)?.toLong() ?: 0L

internal fun mapStatus(m: Map<String, Any?>): String = m["status"]?.toString() ?: "on"

internal fun Map<String, Any?>.brandOf(): String = this["brand"]?.toString()?.trim().orEmpty()

/** 物料类型文案（与库存页 materialTypeLabel 同一口径） */
internal fun productTypeLabel(t: String?): String = when (t) {
    "raw_material" -> "原材料"
    "semi" -> "半成品"
    else -> "产成品"
}

internal fun formatProductCacheTime(ms: Long): String {
    if (ms <= 0L) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
