/*
 * Adds one to an integer Compose state on each call, so anything reading that state sees a new
 * value and can recompose.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

private fun getRefresh(refresh: MutableState<Int>): Int = refresh.value

private fun setRefresh(refresh: MutableState<Int>, value: Int) { refresh.value = value }

internal class IncrementRefreshAction(private val refresh: MutableState<Int>) : () -> Unit {
  override fun invoke() { setRefresh(refresh, getRefresh(refresh) + 1) }
}
