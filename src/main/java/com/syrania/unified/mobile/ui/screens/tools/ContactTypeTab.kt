/*
 * Holds a tab's display label with its apiType value; data class equality compares both.
 */
package com.syrania.unified.mobile.ui.screens.tools

internal data class ContactTypeTab(val label: String, val apiType: String)
