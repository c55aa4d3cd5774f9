/*
 * Content-type function that returns null for every item it is given.
 */
package com.syrania.unified.mobile.ui.screens.finance

private object AssetScreenItemNoKey : Function1<Any, Any?> {
    override operator fun invoke(item: Any): Any? = null
}
