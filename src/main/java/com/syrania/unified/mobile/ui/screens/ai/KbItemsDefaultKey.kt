/*
 * Key function that always returns null, for any argument of any type.
 */
package com.syrania.unified.mobile.ui.screens.ai

object KbItemsDefaultKey : (Any) -> Nothing? {
  override fun invoke(index: Any): Nothing? = null
}
