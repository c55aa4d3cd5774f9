/*
 * Edit click handler bound to one asset. It stores the asset as the edit target, then sets the
 * form-visibility flag, so the target is already set when the flag turns true.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.FixedAsset

internal class AssetScreenEditAction(
    private val item: FixedAsset,
    private val editTargetState: MutableState<FixedAsset?>,
    private val showFormState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        editTargetState.value = item
        showFormState.value = true
    }
}
