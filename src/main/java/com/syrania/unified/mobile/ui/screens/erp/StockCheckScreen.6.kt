/*
 * Builds string keys that identify low-stock and slow-moving alerts, formats alert times, and
 * writes alert photos to app-private storage. The functions after the photo saver only read or
 * assign a Compose MutableState the caller owns, so the recomposition that follows an assignment
 * comes from the caller's state. Photo saving and time formatting catch their own failures and
 * return null or "-" instead of throwing.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import android.graphics.Bitmap
import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.data.model.LowStockItem
import com.syrania.unified.mobile.data.model.SlowMovingItem
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Helpers for stock alert keys, timestamps and photo saving, along with the
// small state readers and writers used by the stock check and threshold dialogs.

private data class StockAlertTarget(
    val key: String,
    val type: String,
    val productId: String,
    val productName: String,
    val brand: String,
    val quantityOnHand: String,
    val quantitySold: String,
    val threshold: Int,
)

private data class ThresholdTarget(
    val productId: String,
    val productName: String,
)

/**
 * Identical to currentThresholdDraft; only the state object passed in decides which text is read.
 */
private fun currentThresholdText(text: androidx.compose.runtime.MutableState<String>): String {
    return text.value
}

private fun currentThresholdDraft(text: androidx.compose.runtime.MutableState<String>): String {
    return text.value
}

/**
 * The key falls back from productId to productName to brand, then "unknown". For example, a null
 * id with name "Milk" gives "low:Milk". Items with all three null share one key.
 */
private fun lowStockKey(item: LowStockItem): String {
    return "low:${item.productId ?: item.productName ?: item.brand ?: "unknown"}"
}

/**
 * Uses the same fallback as lowStockKey, with the "slow:" prefix keeping keys for the same product
 * apart from low-stock ones.
 */
private fun slowMovingKey(item: SlowMovingItem): String {
    return "slow:${item.productId ?: item.productName ?: item.brand ?: "unknown"}"
}

private fun formatAlertTime(time: Long): String {
    return runCatching {
        // Gives month-day and 24-hour time with no year; any exception yields "-".
        SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(time))
    }.getOrElse { "-" }
}

private fun saveStockAlertPhoto(ctx: Context, bmp: Bitmap): String? = runCatching {
    // mkdirs also succeeds silently when the folder already exists.
    val dir = File(ctx.filesDir, "stock_alert_photos").apply { mkdirs() }
    val file = File(dir, "alert_${System.currentTimeMillis()}.jpg")
    // JPEG quality is 86 on the 0–100 scale, and use closes the stream even if compress throws.
    FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 86, it) }
    // The absolute path is the result, and any exception in these steps becomes null.
    file.absolutePath
}.getOrNull()

private fun setLowStockItems(state: androidx.compose.runtime.MutableState<List<LowStockItem>>, value: List<LowStockItem>) {
    state.value = value
}

private fun setSlowMovingItems(state: androidx.compose.runtime.MutableState<List<SlowMovingItem>>, value: List<SlowMovingItem>) {
    state.value = value
}

private fun setResolutions(state: androidx.compose.runtime.MutableState<Map<String, StockAlertResolution>>, value: Map<String, StockAlertResolution>) {
    state.value = value
}

private fun setAlertTarget(state: androidx.compose.runtime.MutableState<StockAlertTarget?>, value: StockAlertTarget?) {
    state.value = value
}

private fun setAlertPhoto(state: androidx.compose.runtime.MutableState<Bitmap?>, value: Bitmap?) {
    state.value = value
}

private fun setThresholdTarget(state: androidx.compose.runtime.MutableState<ThresholdTarget?>, value: ThresholdTarget?) {
    state.value = value
}

private fun setAlertActionNote(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

private fun setThresholdText(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

private fun setThresholdDraft(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}
