/*
 * Maps an audit order to its id, for use as a list key.
 */
package com.syrania.unified.mobile.ui.screens.audit

import com.syrania.unified.mobile.data.api.AuditOrder

/** 列表项 key：按订单 id 标识。 */
internal object AuditOrderIdKey : (AuditOrder) -> Any? {
    override fun invoke(o: AuditOrder): Any? = o.id
}
