/*
 * Turns a per-opportunity content-type function into an index-based one through items[index]. An
 * index outside the captured list throws IndexOutOfBoundsException.
 */
package com.syrania.unified.mobile.ui.screens.crm

import com.syrania.unified.mobile.data.model.Opportunity

private class OpportunityScreenItemsContentType(
    private val contentType: (Opportunity) -> Any?,
    private val items: List<Opportunity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
