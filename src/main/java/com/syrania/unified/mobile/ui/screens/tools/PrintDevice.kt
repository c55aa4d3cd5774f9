package com.syrania.unified.mobile.ui.screens.tools

private data class PrintDevice(val name: String, val address: String)
