package com.syrania.unified.mobile.ui.screens.erp

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.LowStockItem
import com.syrania.unified.mobile.data.model.SlowMovingItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun readLowStock(state: MutableState<List<LowStockItem>>): List<LowStockItem> = state.value

private fun readSlowMoving(state: MutableState<List<SlowMovingItem>>): List<SlowMovingItem> = state.value

private fun readLoading(state: MutableState<Boolean>): Boolean = state.value

private fun setLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readThresholdValue(state: MutableState<Int>): Int = state.value

private fun writeThresholdValue(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun readResolutions(state: MutableState<Map<String, StockAlertResolution>>): Map<String, StockAlertResolution> = state.value

private fun readAlertTarget(state: MutableState<StockAlertTarget>): StockAlertTarget = state.value

private fun readPhoto(state: MutableState<Bitmap?>): Bitmap? = state.value

private fun readThresholdTarget(state: MutableState<ThresholdTarget?>): ThresholdTarget? = state.value

private fun readSubmitting(state: MutableState<Boolean>): Boolean = state.value

private fun setSubmitting(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Opens the camera when permission is already granted, otherwise requests it first. */
private fun startPhoto(
    context: Context,
    launcher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED
    ) {
        launcher.launch(null)
    } else {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

private fun loadStock(
    scope: kotlinx.coroutines.CoroutineScope,
    loading: MutableState<Boolean>,
    lowStock: MutableState<List<LowStockItem>>,
    slowMoving: MutableState<List<SlowMovingItem>>,
    ctx: Context,
) {
    scope.launch {
        setLoading(loading, true)
        try {
            val resp = NetworkModule.stockCheckApi.alerts()
            setLowStock(lowStock, resp.data?.lowStock ?: emptyList())
            setSlowMoving(slowMoving, resp.data?.slowMoving ?: emptyList())
        } catch (e: Throwable) {
            setLowStock(lowStock, emptyList())
            setSlowMoving(slowMoving, emptyList())
            Toast.makeText(ctx, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
        setLoading(loading, false)
    }
}

/**
 * Sets the product's safety threshold and optional slowMovingDays,
 * then reloads stock.
 */
private fun applyThreshold(
    scope: kotlinx.coroutines.CoroutineScope,
    ctx: Context,
    submitting: MutableState<Boolean>,
    thresholdTarget: MutableState<ThresholdTarget?>,
    loading: MutableState<Boolean>,
    lowStock: MutableState<List<LowStockItem>>,
    slowMoving: MutableState<List<SlowMovingItem>>,
    productId: Long,
    threshold: Int,
    slowMovingDays: Int?,
) {
    scope.launch {
        setSubmitting(submitting, true)
        val resp: HBObjResp<*>? = runCatching {
            NetworkModule.stockCheckApi.setThreshold(
                buildMap {
                    put("productId", productId)
                    put("threshold", threshold)
                    if (slowMovingDays != null) put("slowMovingDays", slowMovingDays)
                }
            )
        }.getOrNull()
        setSubmitting(submitting, false)
        if (resp != null && resp.code == 0) {
            Toast.makeText(ctx, "安全库存已设置", Toast.LENGTH_SHORT).show()
            setThresholdTarget(thresholdTarget, null)
            loadStock(scope, loading, lowStock, slowMoving, ctx)
        } else {
            Toast.makeText(ctx, resp?.msg ?: "设置失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
