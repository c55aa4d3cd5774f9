/*
 * The three actions a ContactPickerFocus can carry, including None.
 */
package com.syrania.unified.mobile.ui.components

internal enum class ContactPickerFocusAction {
    Refresh,
    ClearSearch,
    None,
}
