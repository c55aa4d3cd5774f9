/*
 * Composable text for the save button's row that reads the shared saving flag, showing the
 * submitting text while it is true and the confirm-registration text otherwise, in the theme's
 * primary colour.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.ui.theme.HBColor

internal class SaveButtonLabel(private val savingState: MutableState<Boolean>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            if (savingState.value) "提交中…" else "确认登记",
            color = HBColor.Primary
        )
    }
}
