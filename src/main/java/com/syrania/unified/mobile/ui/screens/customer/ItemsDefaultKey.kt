/*
 * Key function that returns null for every element, whatever its value.
 */
package com.syrania.unified.mobile.ui.screens.customer

internal val ItemsDefaultKey: (Any?) -> Any? = { null }
