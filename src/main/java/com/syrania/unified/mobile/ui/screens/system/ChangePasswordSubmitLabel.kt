/*
 * Shows the text of the change-password submit button, switching between an in-progress label and
 * the confirm label. Because submitting.value is read inside the composable, each change to the
 * flag triggers a recomposition.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.syrania.unified.mobile.ui.theme.HBColor

internal class ChangePasswordSubmitLabel(
    private val submitting: MutableState<Boolean>,
) {

    @Composable
    fun RowScope.Label() {
        Text(
            text = if (submitting.value) "提交中…" else "确认修改",
            color = HBColor.primary,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
