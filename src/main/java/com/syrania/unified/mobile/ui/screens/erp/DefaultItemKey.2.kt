/*
 * Extension that returns null for every receiver, whatever its value.
 */
package com.syrania.unified.mobile.ui.screens.erp

private fun Any.defaultItemKey(): Nothing? = null
