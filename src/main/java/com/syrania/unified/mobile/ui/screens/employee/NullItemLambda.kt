/*
 * Takes any value, including null, and reads nothing from it.
 */
package com.syrania.unified.mobile.ui.screens.employee

/** 恒返回 null 的单例函数 */
object NullItemLambda : Function1<Any?, Any?> {
    override fun invoke(item: Any?) = null
}
