package com.syrania.unified.mobile.ui.screens.erp

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.ui.theme.HBColor

internal fun newPurchaseDialogFirstText(state: MutableState<String>): String = state.value

internal fun newPurchaseDialogSecondText(state: MutableState<String>): String = state.value

private fun newPurchaseDialogFlag(state: MutableState<Boolean>): Boolean = state.value

internal fun setNewPurchaseDialogFlag(state: MutableState<Boolean>, z: Boolean) { state.value = z }

/** 选商品弹窗：按名称搜索并挑选一个商品。 */
@Composable
private fun ProductPickerDialog(onDismiss: () -> Unit, onPick: (productId: Long, name: String) -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var products by remember { mutableStateOf(emptyList<Map<String, Any?>>()) }
    var loading by remember { mutableStateOf(true) }
    var kw by remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        loading = true
        runCatching { NetworkModule.coreApi.products(200).data ?: emptyList() }
            .onSuccess { products = it }
            .onFailure {
                Toast.makeText(
                    ctx,
                    "商品加载失败: ${it.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        loading = false
    }
    val filtered = remember(kw, products) {
        if (kw.isBlank()) products else products.filter { pickProductName(it).contains(kw.trim(), ignoreCase = true) }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ErpDialogTextButton(
                "关闭",
                Icons.Outlined.Close,
                HBColor.textSub,
                true,
                onDismiss,
            )
        },
        title = { Text("选择商品", fontSize = 16.sp) },
        text = {
            Column(Modifier.heightIn(max = 420.dp)) {
                OutlinedTextField(
                    value = kw,
                    onValueChange = { kw = it },
                    singleLine = true,
                    label = { Text("名称搜索") },
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(8.dp))
                if (loading) {
                    Text("加载中…", color = HBColor.textLight, fontSize = 12.sp)
                } else if (filtered.isEmpty()) {
                    Text("无商品", color = HBColor.textLight, fontSize = 12.sp)
                } else {
                    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 340.dp)) {
                        items(filtered) { p ->
                            val name = pickProductName(p)
                            Text(
                                name,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        val id = (p["id"] as? Number)?.toLong() ?: return@clickable
                                        onPick(id, name)
                                    }
                                    .padding(vertical = 10.dp),
                                fontSize = 14.sp,
                            )
                        }
                    }
                }
            }
        },
    )
}
