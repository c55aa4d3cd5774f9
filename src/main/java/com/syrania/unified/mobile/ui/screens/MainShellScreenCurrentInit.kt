package com.syrania.unified.mobile.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** 当前 Tab 初始为首页。 */
internal val initialCurrent: () -> MutableState<String> = { mutableStateOf("home") }
