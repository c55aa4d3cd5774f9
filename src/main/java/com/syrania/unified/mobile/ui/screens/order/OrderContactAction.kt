/*
 * A function object that asks the view model to contact the customer for one fixed order id.
 */
package com.syrania.unified.mobile.ui.screens.order

internal class OrderContactAction(private val vm: OrderViewModel, private val oid: String) : () -> Unit {
            override fun invoke() = vm.contactCustomer(oid)
        }
