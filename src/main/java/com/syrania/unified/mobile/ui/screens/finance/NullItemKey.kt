package com.syrania.unified.mobile.ui.screens.finance

// Item selector that yields no value for any element.
object NullItemKey : Function1<Any?, Any?> {
  /**
   * The argument is ignored, so every element maps to null.
   */
  override fun invoke(item: Any?): Any? {
    return null
  }
}
