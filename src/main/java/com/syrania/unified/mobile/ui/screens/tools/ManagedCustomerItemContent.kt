/*
 * Renders one lazy list row: the customer at the index, its follow-up entry looked up by customer
 * key, and a card whose buttons either set the edit target or dial the customer's phone.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syrania.unified.mobile.data.local.CustomerFollowupEntry

private class ManagedCustomerItemContent(
    private val items: List<ManagedCustomer>,
    private val followups: MutableState<Map<String, CustomerFollowupEntry>>,
    private val editTarget: MutableState<ManagedCustomer?>,
    private val ctx: Context,
) : Function2<LazyItemScope, Int, Unit> {
    @Composable
    override fun invoke(it: LazyItemScope, index: Int) {
        val customer = items[index]
        val entry = followups.value[customer.key]
        ManagedCustomerCard(
                    customer = customer,
                    followup = entry,
                    onFollowup = remember(customer) { { editTarget.value = customer } },
                    onCall = { dialPhone(ctx, customer.phone) },
                )
    }
}
