package com.syrania.unified.mobile.ui.screens.erp

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.PurchaseOrder
import kotlinx.coroutines.launch

// ─── 主入口 composable ───

@Composable
fun PurchaseScreen(
    onAddClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var items by remember { mutableStateOf<List<PurchaseOrder>>(emptyList()) }
    var loading by remember { mutableStateOf(false) }
    var statusFilter by remember { mutableStateOf("all") }

    var detailOrder by remember { mutableStateOf<PurchaseOrder?>(null) }
    var payTarget by remember { mutableStateOf<PurchaseOrder?>(null) }
    var shipTarget by remember { mutableStateOf<PurchaseOrder?>(null) }
    var submitting by remember { mutableStateOf(false) }

    // 服务端过滤: "all" 时不传 status
    // ─── loaders ───
    fun load() {
        scope.launch {
            loading = true
            loading = try {
                val s = if (statusFilter == "all") null else statusFilter
                val resp = NetworkModule.purchaseApi.list(s)
                items = resp.data ?: emptyList()
                false
            } catch (e: Throwable) {
                Toast.makeText(context, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                false
            }
        }
    }

    fun pay(order: PurchaseOrder, amount: Double?) {
        scope.launch {
            submitting = true
            val body = buildMap {
                if (amount != null) put("amount", amount)
            }
            val resp = try { NetworkModule.purchaseApi.pay(order.id, body) } catch (e: Throwable) { null }
            submitting = false
            if (resp != null && resp.code == 0) {
                Toast.makeText(context, "付款已记录", Toast.LENGTH_SHORT).show()
                payTarget = null
                load()
            } else {
                Toast.makeText(context, resp?.msg ?: "付款失败,请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun ship(order: PurchaseOrder, company: String, no: String) {
        scope.launch {
            submitting = true
            val body = buildMap {
                if (company.isNotBlank()) put("logisticsCompany", company.trim())
                if (no.isNotBlank()) put("logisticsNo", no.trim())
            }
            val resp = try { NetworkModule.purchaseApi.ship(order.id, body) } catch (e: Throwable) { null }
            submitting = false
            if (resp != null && resp.code == 0) {
                Toast.makeText(context, "已标记发货", Toast.LENGTH_SHORT).show()
                shipTarget = null
                load()
            } else {
                Toast.makeText(context, resp?.msg ?: "发货失败,请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
