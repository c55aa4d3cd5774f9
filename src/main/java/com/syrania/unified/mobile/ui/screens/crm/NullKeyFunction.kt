/*
 * Supplies a list content-type function that maps every item to null.
 */
package com.syrania.unified.mobile.ui.screens.crm

// 列表默认的 contentType：始终为 null
internal object NullKeyFunction : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
