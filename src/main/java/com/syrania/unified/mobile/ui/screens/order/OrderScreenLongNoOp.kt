/*
 * A stateless (Long) -> Unit callback that ignores every value it receives.
 */
package com.syrania.unified.mobile.ui.screens.order

internal object OrderScreenLongNoOp : (Long) -> Unit {
    /**
     * 不做任何处理。
     */
    override fun invoke(it: Long) {}
}
