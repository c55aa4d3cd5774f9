/*
 * Names the order operations that an OrderOpDialog's kind field can take.
 */
package com.syrania.unified.mobile.ui.screens.order

internal enum class OrderOpKind { SHIP, CANCEL, CONFIRM, MARK_PAID, ADJUST_PRICE, ADDRESS }
