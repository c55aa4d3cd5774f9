/*
 * Key function that returns null for every opportunity, whatever its contents.
 */
package com.syrania.unified.mobile.ui.screens.crm

import com.syrania.unified.mobile.data.model.Opportunity

private object OpportunityScreenItemsDefaultKey : (Opportunity) -> Any? {
    override fun invoke(it: Opportunity): Any? = null
}
