/*
 * Stateless, single-instance callback that does nothing when invoked.
 */
package com.syrania.unified.mobile.ui.screens.system

private object SettingRowNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
