/*
 * Ignores its item argument and always returns null.
 */
package com.syrania.unified.mobile.ui.screens.erp

private object RestockItemsNullLambda : (Any) -> Void? {
  override fun invoke(item: Any): Void? = null
}
