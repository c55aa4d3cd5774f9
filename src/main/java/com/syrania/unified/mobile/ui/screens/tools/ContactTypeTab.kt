package com.syrania.unified.mobile.ui.screens.tools

private data class ContactTypeTab(val label: String, val apiType: String)
