/*
 * Index-based item renderer for a lazy list: it looks up the vehicle at the given index and draws
 * a VehicleCard for it, passing a click handler bound to that vehicle.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syrania.unified.mobile.data.model.Vehicle

internal class ItemContent(
    private val items: List<Vehicle>,
    private val logTargetState: MutableState<Vehicle?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val vehicle = items[index]
        // 点击卡片时把该车辆设为登记对象
        val onLog = remember(vehicle) { { logTargetState.value = vehicle } }
        VehicleCard(vehicle, onLog)
    }
}
