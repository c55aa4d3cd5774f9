/*
 * Returns null for any item, so all items share one content type.
 */
package com.syrania.unified.mobile.ui.screens.audit

/** 默认 contentType：不区分类型。 */
internal object NoContentType : (Any?) -> Any? {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(item: Any?): Any? = null
}
