/*
 * Lists the three values for WorkgroupFocus.action, where None names no action.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal enum class WorkgroupFocusAction {
    Refresh,
    ClearSearch,
    None
}
