package com.syrania.unified.mobile.ui.screens.staff

// Default content type: none for every item
private val StaffItemKeyNull: (Map<String, Any?>) -> Any? = { null }
