package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.data.model.SlowMovingItem
import com.syrania.unified.mobile.ui.theme.HBColor

/** 滞销品卡片 */
@Composable
private fun SlowMovingCard(
    item: SlowMovingItem,
    resolution: StockAlertResolution,
    onProcess: () -> Unit,
    onSetThreshold: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = item.productName ?: "商品#${item.productId ?: "-"}",
                color = HBColor.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            HBStatusPill("近${item.days}天滞销", HBColor.warning)
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row {
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("当前库存", color = HBColor.textLight, fontSize = 10.sp)
                Text("${item.stock}", color = HBColor.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("近${item.days}天销量", color = HBColor.textLight, fontSize = 10.sp)
                Text("${item.recentSales}", color = HBColor.danger, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        if (item.brand != null) {
            Text(text = "品牌 ${item.brand}", color = HBColor.textLight, fontSize = 10.sp, modifier = Modifier.padding(top = 6.dp))
        }
        // 提供设置安全库存的入口
        onSetThreshold?.let { set ->
            Spacer(modifier = Modifier.height(6.dp))
            ErpInlineActionButton(
                label = "设置安全库存",
                icon = Icons.Outlined.Settings,
                color = HBColor.primary,
                onClick = set
            )
        }
        AlertResolutionRow(resolution = resolution, onProcess = onProcess)
    }
}
