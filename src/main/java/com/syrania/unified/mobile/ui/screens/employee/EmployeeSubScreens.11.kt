package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

// Card with a large coloured value above a small grey label.
@Composable
private fun BigCard(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    Column(modifier = modifier.padding(4.dp)
        .clip(RoundedCornerShape(12.dp)).background(Color.White).padding(18.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(label, color = HBColor.textSub, fontSize = 11.sp)
    }
}

// ── 最后已知位置（GPS / 网络 / 被动）─────────────────────────────────────────
private fun lastLoc(ctx: android.content.Context): android.location.Location? = try {
    val lm = ctx.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
    listOf(android.location.LocationManager.GPS_PROVIDER,
           android.location.LocationManager.NETWORK_PROVIDER,
           android.location.LocationManager.PASSIVE_PROVIDER)
        .mapNotNull { runCatching { if (lm.isProviderEnabled(it)) lm.getLastKnownLocation(it) else null }.getOrNull() }
        .firstOrNull()
} catch (e: Exception) { null }

private fun empCheckinScreenLambda3(out: MutableState<String>, it: String) {
                    out.value = it
                }

private fun empCheckinScreenLambda6(out: MutableState<String>, it: String) {
                    out.value = it
                }

private fun empCheckinScreenLambda9(out: MutableState<String>, it: String) {
                    out.value = it
                }

private fun empCheckinScreenLambda12(out: MutableState<Double?>, it: Double?) {
                    out.value = it
                }

private fun empCheckinScreenLambda15(out: MutableState<Double?>, it: Double?) {
                    out.value = it
                }

internal fun empCheckinScreenLambda18(out: MutableState<String>, it: String) {
                    out.value = it
                }

private fun empExpenseScreenLambda37(dRate: MutableState<String>, it: String) {
                    dRate.value = it
                }

internal fun empExpenseScreenLambda40(desc: MutableState<String>, it: String) {
                    desc.value = it
                }

internal fun empExpenseScreenLambda43(tRate: MutableState<String>, it: String) {
                    tRate.value = it
                }

internal fun empExpenseScreenLambda46(tAmt: MutableState<String>, it: String) {
                    tAmt.value = it
                }

private fun empExpenseScreenLambda49(rModes: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    rModes.value = it
                }

private fun empLedgerScreenLambda58(start: MutableState<String>, it: String) {
                    start.value = it
                }

internal fun empLedgerScreenLambda61(end: MutableState<String>, it: String) {
                    end.value = it
                }

internal fun empLedgerScreenLambda64(openInv: MutableState<String>, it: String) {
                    openInv.value = it
                }

internal fun empLedgerScreenLambda67(openAmt: MutableState<String>, it: String) {
                    openAmt.value = it
                }

internal fun empLedgerScreenLambda70(openSup: MutableState<String>, it: String) {
                    openSup.value = it
                }

private fun empLedgerScreenLambda73(invSuppliers: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    invSuppliers.value = it
                }

private fun empJournalScreenLambda84(revPeriod: MutableState<String>, it: String) {
                    revPeriod.value = it
                }

internal fun empJournalScreenLambda87(correct: MutableState<String>, it: String) {
                    correct.value = it
                }

internal fun empJournalScreenLambda90(update: MutableState<String>, it: String) {
                    update.value = it
                }

private fun empJournalScreenLambda93(drPlans: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    drPlans.value = it
                }

private fun empTaskScreenLambda102(tasks: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    tasks.value = it
                }

private fun empLeaveScreenLambda107(start: MutableState<String>, it: String) {
                    start.value = it
                }

internal fun empLeaveScreenLambda110(end: MutableState<String>, it: String) {
                    end.value = it
                }

internal fun empLeaveScreenLambda113(days: MutableState<String>, it: String) {
                    days.value = it
                }

internal fun empLeaveScreenLambda116(reason: MutableState<String>, it: String) {
                    reason.value = it
                }

internal fun empLeaveScreenLambda119(halfDay: MutableState<String>, it: String) {
                    halfDay.value = it
                }

internal fun empLeaveScreenLambda122(halfPart: MutableState<String>, it: String) {
                    halfPart.value = it
                }

private fun empLeaveScreenLambda125(types: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    types.value = it
                }

private fun empMyCustomerScreenLambda138(custs: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    custs.value = it
                }

internal fun empDashboardScreenLambda144(approval: MutableState<Map<String, Any?>>, it: Map<String, Any?>) {
                    approval.value = it
                }
