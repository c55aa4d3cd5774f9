/*
 * Key function that returns null for every item, so no explicit key is supplied.
 */
package com.syrania.unified.mobile.ui.screens.partner

internal object PartnerItemsDefaultKey : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
