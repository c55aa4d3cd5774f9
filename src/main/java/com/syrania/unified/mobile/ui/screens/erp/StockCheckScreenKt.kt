package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.ui.theme.HBColor

// Alert resolution row on the stock check screen: shows the resolution status,
// the remark and a photo voucher notice, and an action text that triggers processing.
@Composable
private fun AlertResolutionRow(resolution: StockAlertResolution?, onProcess: () -> Unit) {
    Spacer(Modifier.height(10.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                if (resolution == null) "本机待处理" else "本机已记录 · ${formatAlertTime(resolution.resolvedAt)}",
                color = if (resolution == null) HBColor.warning else HBColor.success,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
            resolution?.remark?.takeIf { it.isNotBlank() }?.let { remark ->
                Text(remark, color = HBColor.textLight, fontSize = 10.sp, maxLines = 1)
            }
            resolution?.photoPath?.takeIf { it.isNotBlank() }?.let {
                Text("含照片凭证", color = HBColor.textLight, fontSize = 10.sp)
            }
        }
        Text(
            if (resolution == null) "记录处理" else "修改",
            color = HBColor.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clickable(onClick = onProcess)
                .padding(8.dp)
        )
    }
}
