/*
 * Save handler for the asset form. It reads every field state, shows a short toast for the first
 * failing check, and otherwise passes a field map and the edit flag to onSubmit. The checks run in
 * the order name, purchase price, current value, so each press shows at most one toast. In edit
 * mode, identity fields are carried over from editing.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.FixedAsset

internal class AssetFormSubmit(
    private val ctx: Context,
    private val onSubmit: (Map<String, Any?>, Boolean) -> Unit,
    private val isEdit: Boolean,
    private val nameState: MutableState<String>,
    private val purchasePriceState: MutableState<String>,
    private val currentValueState: MutableState<String>,
    private val editing: FixedAsset?,
    private val categoryState: MutableState<String>,
    private val depreciationYearsState: MutableState<String>,
    private val statusState: MutableState<String>,
    private val locationState: MutableState<String>,
    private val responsibleState: MutableState<String>,
    private val remarkState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        // 校验输入后组装字段表交给 onSubmit
        val n = nameState.value.trim()
        // Null means the text is empty or unparseable. The blank tests below tell these apart, so
        // an empty price passes and is sent as 0.0.
        val pp = purchasePriceState.value.toDoubleOrNull()
        val cv = currentValueState.value.toDoubleOrNull()
        when {
            n.isBlank() -> Toast.makeText(ctx, "请填写资产名称", Toast.LENGTH_SHORT).show()
            // Only non-empty text is checked: "1.2.3" parses to null and shows this toast.
            purchasePriceState.value.isNotBlank() && (pp == null || pp < 0) ->
                Toast.makeText(ctx, "请输入有效的原值", Toast.LENGTH_SHORT).show()
            currentValueState.value.isNotBlank() && (cv == null || cv < 0) ->
                Toast.makeText(ctx, "请输入有效的现值", Toast.LENGTH_SHORT).show()
            else -> {
                val data = buildMap<String, Any?> {
                    if (isEdit) {
                        // When isEdit is true, editing must not be null, or the !! throws. No form
                        // state holds id, assetNo or purchaseDate, so they come from the existing
                        // record.
                        put("id", editing!!.id)
                        put("assetNo", editing.assetNo)
                        put("purchaseDate", editing.purchaseDate)
                    }
                    put("name", n)
                    // Blank optional text is sent as null rather than as an empty string.
                    // Location, responsible and remark work the same way.
                    put("category", categoryState.value.trim().ifBlank { null })
                    put("purchasePrice", pp ?: 0.0)
                    put("currentValue", cv ?: 0.0)
                    // An empty value or a value past Int range, such as "99999999999", gives null,
                    // which is still put under the key.
                    put("depreciationYears",
                        depreciationYearsState.value.toIntOrNull())
                    put("status", statusState.value)
                    put("location", locationState.value.trim().ifBlank { null })
                    put("responsible", responsibleState.value.trim().ifBlank { null })
                    // An edited asset keeps its brand; a new asset, or one with a null brand, gets
                    // "syrania".
                    put("brand", editing?.brand ?: "syrania")
                    put("remark", remarkState.value.trim().ifBlank { null })
                }
                onSubmit(data, isEdit)
            }
        }
    }
}
