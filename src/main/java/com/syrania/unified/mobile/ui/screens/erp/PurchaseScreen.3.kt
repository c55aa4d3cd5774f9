package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import android.widget.Toast
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.PurchaseOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun purchaseScreenReceive(
    scope: CoroutineScope, context: Context,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    receiveTarget: androidx.compose.runtime.MutableState<PurchaseOrder?>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    order: PurchaseOrder,
) {
    scope.launch {
        submitting.value = true
        val resp = try {
            NetworkModule.purchaseApi.receive(order.id, emptyMap())
        } catch (e: Throwable) {
            null
        }
        submitting.value = false
        if (resp != null && resp.code == 0) {
            Toast.makeText(context, "已确认收货入库", Toast.LENGTH_SHORT).show()
            receiveTarget.value = null
            PurchaseScreenLoad(scope, loading, statusFilter, list, context)
        } else {
            Toast.makeText(context, resp?.msg ?: "收货失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

private fun purchaseScreenCancel(
    scope: CoroutineScope, context: Context,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    cancelTarget: androidx.compose.runtime.MutableState<PurchaseOrder?>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    order: PurchaseOrder,
) {
    scope.launch {
        submitting.value = true
        val resp = try {
            NetworkModule.purchaseApi.cancel(order.id)
        } catch (e: Throwable) {
            null
        }
        submitting.value = false
        if (resp != null && resp.code == 0) {
            Toast.makeText(context, "采购单已取消", Toast.LENGTH_SHORT).show()
            cancelTarget.value = null
            PurchaseScreenLoad(scope, loading, statusFilter, list, context)
        } else {
            Toast.makeText(context, resp?.msg ?: "取消失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

private fun purchaseScreenCreatePurchase(
    scope: CoroutineScope, context: Context,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    createOpen: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    supplierName: String, remark: String, effectiveLines: List<PurchaseLine>,
) {
    scope.launch {
        submitting.value = true
        val body = mutableMapOf<String, Any>()
        if (supplierName.isNotBlank()) body["supplierName"] = supplierName.trim()
        body["brand"] = "syrania"
        if (remark.isNotBlank()) body["remark"] = remark.trim()
        body["items"] = effectiveLines.map { l ->
            val m = mutableMapOf<String, Any>("productId" to l.productId)
            l.skuId?.let { m["skuId"] = it }
            m["qty"] = l.qty.toIntOrNull() ?: 0
            m["price"] = l.price.toDoubleOrNull() ?: 0.0
            m
        }
        val resp = try {
            NetworkModule.purchaseApi.create(body)
        } catch (e: Throwable) {
            null
        }
        submitting.value = false
        if (resp != null && resp.code == 0) {
            Toast.makeText(context, "采购单已创建,可在「待付款」付款→发货→确认收货入库", Toast.LENGTH_LONG).show()
            createOpen.value = false
            statusFilter.value = "all"
            PurchaseScreenLoad(scope, loading, statusFilter, list, context)
        } else {
            Toast.makeText(context, resp?.msg ?: "创建失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

/** 从商品 Map 中宽松取 id。 */
private fun pickProductId(m: Map<String, Any?>): Long {
    val v = m["id"] ?: return 0
    return when (v) {
        is Number -> v.toLong()
        else -> v.toString().toDoubleOrNull()?.toLong() ?: 0
    }
}

/** 从商品 Map 中宽松取名称。 */
private fun pickProductName(m: Map<String, Any?>): String =
    (m["name"] ?: m["title"] ?: m["productName"])?.toString()?.ifBlank { null } ?: "商品#${pickProductId(m)}"
