/*
 * Renders a centred, padded, disabled-colour status line for the contact list. It says whether
 * contacts of the selected type are still loading or whether there are none.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

internal class EmptyListLabel(private val spec: ContactPickerTypeSpec, private val loading: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The text is picked on each recomposition from loading.value. While it is true the
        // loading wording is used, and otherwise the empty wording is used, with spec.label
        // inserted in both.
        Text(
            if (loading.value) "加载${spec.label}中" else "暂无${spec.label}",
            modifier = Modifier
                .fillMaxWidth()
                .padding(40.dp),
            color = HBColor.textDisabled,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}
