package com.syrania.unified.mobile.ui.screens.finance

// Item selector that yields no value for any element.
object NullItemKey : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return null
  }
}
