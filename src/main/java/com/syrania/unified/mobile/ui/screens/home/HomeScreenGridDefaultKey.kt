/*
 * Key function that returns null for every item, whatever its value.
 */
package com.syrania.unified.mobile.ui.screens.home

object HomeScreenGridDefaultKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
