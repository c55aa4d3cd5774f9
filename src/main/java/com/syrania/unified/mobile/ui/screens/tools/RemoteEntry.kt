package com.syrania.unified.mobile.ui.screens.tools

private data class RemoteEntry(val title: String, val desc: String, val url: String)
