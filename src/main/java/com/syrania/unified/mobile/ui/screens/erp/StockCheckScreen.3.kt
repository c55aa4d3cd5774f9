package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.syrania.unified.mobile.data.model.LowStockItem
import com.syrania.unified.mobile.ui.theme.HBColor

// One low-stock entry with its figures, brand, threshold action and resolution row.
@Composable
private fun LowStockCard(
    item: LowStockItem,
    resolution: StockAlertResolution,
    onProcess: () -> Unit,
    /** null=不显示设置安全库存按钮 */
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
                modifier = Modifier.weight(1f),
                color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
            )
            HBStatusPill("缺 ${item.shortBy}", HBColor.danger)
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("当前库存", color = HBColor.textLight, fontSize = 10.sp)
                Text("${item.stock}", color = HBColor.warning, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("安全库存", color = HBColor.textLight, fontSize = 10.sp)
                Text("${item.safetyStock}", color = HBColor.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("缺口", color = HBColor.textLight, fontSize = 10.sp)
                Text("-${item.shortBy}", color = HBColor.danger, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        if (item.brand != null) {
            Text(
                "品牌 ${item.brand}",
                modifier = Modifier.padding(top = 6.dp),
                color = HBColor.textLight, fontSize = 10.sp
            )
        }
        if (onSetThreshold != null) {
            Spacer(Modifier.height(6.dp))
            ErpInlineActionButton(
                label = "设置安全库存",
                icon = Icons.Outlined.Settings,
                tint = HBColor.primary,
                onClick = { onSetThreshold() }
            )
        }
        AlertResolutionRow(resolution, onProcess)
    }
}
