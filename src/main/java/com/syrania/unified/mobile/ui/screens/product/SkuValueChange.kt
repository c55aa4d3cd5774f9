/*
 * Filters typed SKU input and stores the result under that SKU's id.
 */
package com.syrania.unified.mobile.ui.screens.product

import androidx.compose.runtime.snapshots.SnapshotStateMap

/** 逐字过滤输入：只留数字，价格另留小数点 */
internal class SkuValueChange(val values: SnapshotStateMap<Long, String>, val sid: Long, val isPrice: Boolean) : (String) -> Unit {
    /**
     * For example, "1a2.5" is stored as "12.5" when isPrice is true, or as "125" otherwise;
     * several dots can remain.
     */
    override fun invoke(v: String) { values[sid] = v.filter { it.isDigit() || (isPrice && it == '.') } }
}
