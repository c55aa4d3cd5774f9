package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.ui.screens.erp.HBSolidButton
import com.syrania.unified.mobile.ui.screens.erp.HBFormField
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.FixedAsset
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusMap
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

private val ASSET_STATUSES = listOf("in_use" to "在用", "idle" to "闲置", "repairing" to "维修中")

/** 固定资产:按状态筛选、新增/编辑、报废 */
@Composable
fun AssetScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val items = remember { mutableStateOf<List<FixedAsset>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val statusFilter = remember { mutableStateOf("all") }
    val showForm = remember { mutableStateOf(false) }
    val editTarget = remember { mutableStateOf<FixedAsset?>(null) }
    val scrapTarget = remember { mutableStateOf<FixedAsset?>(null) }
    val saving = remember { mutableStateOf(false) }

    LaunchedEffect(statusFilter.value) { loadAssets(scope, ctx, loading, statusFilter, items) }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("固定资产", onBack)
        HBFilterChips(listOf("all" to "全部") + ASSET_STATUSES + ("scrapped" to "已报废"), statusFilter.value) {
            statusFilter.value = it
        }
        HBSolidButton("新增资产", HBColor.primary, Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
            editTarget.value = null
            showForm.value = true
        }
        when {
            loading.value -> HBLoadingRow()
            items.value.isEmpty() -> HBEmptyState("暂无固定资产")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                val list = items.value
                items(list.size) { AssetItemContent(list, editTarget, showForm, scrapTarget)(this, it) }
            }
        }
    }

    if (showForm.value) {
        AssetFormDialog(editTarget.value, saving.value, { if (!saving.value) showForm.value = false }) { data, isEdit ->
            scope.launch {
                saving.value = true
                val resp = runCatching { NetworkModule.assetApi.save(data) }.getOrNull()
                saving.value = false
                if (resp?.code == 0) {
                    Toast.makeText(ctx, if (isEdit) "资产已更新" else "资产已新增", Toast.LENGTH_SHORT).show()
                    showForm.value = false
                    loadAssets(scope, ctx, loading, statusFilter, items)
                } else {
                    Toast.makeText(ctx, resp?.msg ?: "保存失败,请重试", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    scrapTarget.value?.let { a ->
        AlertDialog(
            onDismissRequest = { if (!saving.value) scrapTarget.value = null },
            title = { Text("报废资产 · ${a.name ?: a.assetNo}", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
            text = { Text("报废后资产转为「已报废」,现值 ¥${"%.2f".format(a.currentValue)}", fontSize = 12.sp) },
            confirmButton = {
                TextButton(
                    onClick = AssetScrapAction(a, scope, ctx, saving, scrapTarget, loading, statusFilter, items),
                    enabled = !saving.value
                ) { ScrapConfirmLabel(saving)(this) }
            },
            dismissButton = {
                TextButton(onClick = ScrapClearAction(scrapTarget), enabled = !saving.value) { Text("取消") }
            }
        )
    }
}

private var assetsJob: Job? = null

private fun loadAssets(
    scope: CoroutineScope, ctx: Context, loading: MutableState<Boolean>,
    statusFilter: MutableState<String>, items: MutableState<List<FixedAsset>>,
) {
    assetsJob?.cancel()
    assetsJob = scope.launch {
        loading.value = true
        runCatching { NetworkModule.assetApi.list(status = statusFilter.value.takeIf { it != "all" }) }
            .also { ensureActive() }
            .onSuccess { items.value = it.data ?: emptyList() }
            .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        loading.value = false
    }
}

internal fun scrapAsset(
    scope: CoroutineScope, ctx: Context, saving: MutableState<Boolean>, scrapTarget: MutableState<FixedAsset?>,
    loading: MutableState<Boolean>, statusFilter: MutableState<String>, items: MutableState<List<FixedAsset>>,
    asset: FixedAsset,
) {
    scope.launch {
        saving.value = true
        val resp = runCatching { NetworkModule.assetApi.delete(asset.id) }.getOrNull()
        saving.value = false
        if (resp?.code == 0) {
            Toast.makeText(ctx, "已报废", Toast.LENGTH_SHORT).show()
            scrapTarget.value = null
            loadAssets(scope, ctx, loading, statusFilter, items)
        } else {
            Toast.makeText(ctx, resp?.msg ?: "报废失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

@Composable
private fun AssetFormDialog(
    editing: FixedAsset?,
    saving: Boolean,
    onDismiss: () -> Unit,
    onSubmit: (Map<String, Any?>, Boolean) -> Unit,
) {
    val ctx = LocalContext.current
    val name = remember { mutableStateOf(editing?.name.orEmpty()) }
    val category = remember { mutableStateOf(editing?.category.orEmpty()) }
    val purchasePrice = remember { mutableStateOf(editing?.let { "%.2f".format(it.purchasePrice) }.orEmpty()) }
    val currentValue = remember { mutableStateOf(editing?.let { "%.2f".format(it.currentValue) }.orEmpty()) }
    val depreciationYears = remember { mutableStateOf(editing?.depreciationYears?.toString().orEmpty()) }
    val status = remember { mutableStateOf(editing?.status ?: "in_use") }
    val location = remember { mutableStateOf(editing?.location.orEmpty()) }
    val responsible = remember { mutableStateOf(editing?.responsible.orEmpty()) }
    val remark = remember { mutableStateOf(editing?.remark.orEmpty()) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (editing != null) "编辑资产" else "新增资产", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                HBFormField(name, "资产名称", AssetFormNameChange(name))
                HBFormField(category, "分类", AssetFormCategoryChange(category))
                HBFormField(purchasePrice, "原值", AssetFormPurchasePriceChange(purchasePrice), KeyboardType.Decimal)
                HBFormField(currentValue, "现值", AssetFormCurrentValueChange(currentValue), KeyboardType.Decimal)
                HBFormField(depreciationYears, "折旧年限", AssetFormDepreciationYearsChange(depreciationYears), KeyboardType.Number)
                Row(Modifier.padding(bottom = 6.dp)) {
                    ASSET_STATUSES.forEach { (v, label) ->
                        val sel = status.value == v
                        Box(
                            Modifier.padding(end = 6.dp).clip(RoundedCornerShape(12.dp))
                                .background(if (sel) HBColor.primary.copy(alpha = 0.12f) else HBColor.cardSoft)
                                .clickable(enabled = !saving, onClick = AssetFormStatusSelect(v, status))
                                .padding(horizontal = 10.dp, vertical = 5.dp)
                        ) { Text(label, fontSize = 11.sp, color = if (sel) HBColor.primary else HBColor.textSub) }
                    }
                }
                HBFormField(location, "存放位置", AssetFormLocationChange(location))
                HBFormField(responsible, "责任人", AssetFormResponsibleChange(responsible))
                HBFormField(remark, "备注", AssetFormRemarkChange(remark))
            }
        },
        confirmButton = {
            TextButton(
                onClick = AssetFormSubmit(ctx, onSubmit, editing != null, name, purchasePrice, currentValue, editing,
                    category, depreciationYears, status, location, responsible, remark),
                enabled = !saving
            ) { AssetFormSaveLabel(saving) }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !saving) { Text("取消") } }
    )
}

@Composable
internal fun AssetCard(asset: FixedAsset, onEdit: () -> Unit, onScrap: () -> Unit) {
    val (label, color) = HBStatusMap.asset(asset.status)
    Column(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp))
            .background(Color.White).padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(asset.name ?: "资产#${asset.id}", Modifier.weight(1f), color = HBColor.text,
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            HBStatusPill(label, color)
        }
        Text(listOfNotNull(asset.assetNo, asset.category, asset.location, asset.responsible).joinToString(" · "),
            fontSize = 10.sp, color = HBColor.textLight)
        Spacer(Modifier.height(8.dp))
        Row {
            Column(Modifier.weight(1f)) {
                Text("原值", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(asset.purchasePrice)}", fontSize = 13.sp, color = HBColor.text)
            }
            Column(Modifier.weight(1f)) {
                Text("现值", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(asset.currentValue)}", fontSize = 13.sp, color = HBColor.success,
                    fontWeight = FontWeight.SemiBold)
            }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                Text("折旧年限", fontSize = 10.sp, color = HBColor.textLight)
                Text(asset.depreciationYears?.let { "${it}年" } ?: "-", fontSize = 13.sp, color = HBColor.text)
            }
        }
        if (asset.status != "scrapped") {
            Spacer(Modifier.height(10.dp))
            Row {
                HBSolidButton("编辑", HBColor.primary, Modifier.weight(1f), onEdit)
                Spacer(Modifier.width(8.dp))
                HBSolidButton("报废", HBColor.danger, Modifier.weight(1f), onScrap)
            }
        }
    }
}
