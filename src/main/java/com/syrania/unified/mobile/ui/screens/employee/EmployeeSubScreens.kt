package com.syrania.unified.mobile.ui.screens.employee

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.time.LocalDate
import kotlinx.coroutines.launch

/** 雇工-上下班打卡 */
@Composable
fun EmpCheckinScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val hasInTime = remember { mutableStateOf("") }
    val hasOutTime = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val latitude = remember { mutableStateOf<Double?>(null) }
    val longitude = remember { mutableStateOf<Double?>(null) }
    val msg = remember { mutableStateOf("") }

    LaunchedEffect(Unit) {
        loadToday(scope, hasInTime, hasOutTime)
    }

    val locPermLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            val loc = lastLoc(context)
            setLatitude(latitude, loc?.latitude)
            setLongitude(longitude, loc?.longitude)
            setAddress(address, loc?.let { String.format("纬度 %.5f 经度 %.5f", it.latitude, it.longitude) } ?: "无法定位")
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg).verticalScroll(rememberScrollState())) {
        HBSimpleTopBar(title = "上下班打卡", onBack = onBack)

        val inTime = readInTime(hasInTime)
        val outTime = readOutTime(hasOutTime)
        val addr = readAddress(address)
        val msgVal = readMsg(msg)

        Box(modifier = Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp)).background(Brush.linearGradient(listOf(HBColor.primary, HBColor.primaryDark))).padding(20.dp)) {
            Column {
                Text("今日 ${LocalDate.now()}", color = Color.White, fontSize = 12.sp)
                Spacer(Modifier.height(12.dp))
                Row {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("上班", color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp)
                        Spacer(Modifier.height(4.dp))
                        Text(inTime.ifEmpty { "—" }, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        Text("下班", color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp)
                        Spacer(Modifier.height(4.dp))
                        Text(outTime.ifEmpty { "—" }, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }

        Column(modifier = Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp)) {
            Text("当前位置", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(HBColor.cardSoft).padding(10.dp)) {
                    Text(addr.ifEmpty { "未定位" }, color = if (addr.isEmpty()) HBColor.textLight else HBColor.primary, fontSize = 12.sp)
                }
                Spacer(Modifier.width(8.dp))
                Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(HBColor.primaryGradient).clickable { fetchLoc(context, locPermLauncher, latitude, longitude, address) }.padding(horizontal = 14.dp, vertical = 10.dp)) {
                    Text("定位", color = Color.White, fontSize = 12.sp)
                }
            }
        }

        Row(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            Box(modifier = Modifier.weight(1f).padding(end = 6.dp)) {
                HBGradientButton(
                    text = if (inTime.isNotEmpty()) "已上班打卡" else "上班打卡",
                    onClick = {
                        if (readInTime(hasInTime).isEmpty()) {
                            if (!fetchLoc(context, locPermLauncher, latitude, longitude, address)) {
                                setMsg(msg, "请先定位"); return@HBGradientButton
                            }
                            scope.launch { punchIn(latitude, longitude, address, scope, hasInTime, hasOutTime, msg) }
                        }
                    },
                    brush = if (inTime.isNotEmpty()) SolidColor(HBColor.textDisabled) else HBColor.primaryGradient,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Box(modifier = Modifier.weight(1f).padding(start = 6.dp)) {
                HBGradientButton(
                    text = if (outTime.isNotEmpty()) "已下班打卡" else "下班打卡",
                    onClick = {
                        if (readOutTime(hasOutTime).isEmpty()) {
                            if (!fetchLoc(context, locPermLauncher, latitude, longitude, address)) {
                                setMsg(msg, "请先定位"); return@HBGradientButton
                            }
                            scope.launch { punchOut(latitude, longitude, address, scope, hasInTime, hasOutTime, msg) }
                        }
                    },
                    brush = if (outTime.isNotEmpty()) SolidColor(HBColor.textDisabled) else HBColor.successGradient,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        if (msgVal.isNotEmpty()) Text(msgVal, color = HBColor.success, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(12.dp))
        Spacer(Modifier.height(20.dp))
    }
}

@Suppress("UNCHECKED_CAST")
private fun responseList(data: Any?): List<Map<String, Any>> = (data as? List<Map<String, Any>>) ?: emptyList()
@Suppress("UNCHECKED_CAST")
private fun responseMap(data: Any?): Map<String, Any> = (data as? Map<String, Any>) ?: emptyMap()
private fun isOk(r: Map<String, Any?>?): Boolean = (r?.get("code") as? Number)?.toInt() == 0
private fun respMsg(r: Map<String, Any?>?, fb: String): String = r?.get("msg")?.toString()?.takeIf { it.isNotBlank() } ?: fb
