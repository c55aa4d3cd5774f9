/*
 * Renders the header of the article list: a bold title row with a button for starting a new
 * article, then a subtitle line and 8dp of spacing. The class is a composable function of a
 * LazyItemScope, so it can be passed where lazy-list item content is expected; the scope argument
 * is never read. Tapping the button runs EditorClearAction, which writes -1 into the shared
 * editorFor state through setEditorFor.
 */
package com.syrania.unified.mobile.ui.screens.content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.ui.theme.HBColor

private class ArticleItemContent(
    private val editorFor: MutableState<Long>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the button does not use, which pushes the
            // button to the row's right end.
            Text(
                "文章管理",
                modifier = Modifier.weight(1f),
                color = HBColor.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            Box(
                modifier = Modifier.clip(RoundedCornerShape(7.dp)).background(HBColor.primary)
                    .clickable(onClick = remember { EditorClearAction(editorFor) })
                    .padding(horizontal = 14.dp, vertical = 7.dp),
            ) { Text("+ 新建文章", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold) }
        }
        Text("管理品牌动态、产品文章、活动公告", color = HBColor.textSub, fontSize = 11.sp)
        Spacer(Modifier.height(8.dp))
    }
}
