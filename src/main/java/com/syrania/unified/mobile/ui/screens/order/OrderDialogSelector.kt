/*
 * A function object that writes the chosen operation dialog into shared Compose state, so
 * composables reading that state recompose.
 */
package com.syrania.unified.mobile.ui.screens.order

import androidx.compose.runtime.MutableState

internal class OrderDialogSelector(private val dialog: MutableState<OrderOpDialog>) : (OrderOpDialog) -> Unit {
            override fun invoke(it: OrderOpDialog) {
                dialog.value = it
            }
        }
