package com.syrania.unified.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrania.unified.mobile.ui.theme.HBTheme

/** 询价单弹窗：工作组以 extra rfq_id 打开。 */
class WmoftPopupActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rfqId = intent.getStringExtra("rfq_id").orEmpty()
        setContent {
            HBTheme {
                Column(Modifier.padding(16.dp)) {
                    Text("询价单 #$rfqId")
                    TextButton(onClick = { finish() }) { Text("关闭") }
                }
            }
        }
    }
}
