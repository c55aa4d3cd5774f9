/*
 * Carries cached contacts, their cache time and whether they matched exactly.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.Contact

data class ContactCacheSnapshot(
    val items: List<Contact>,
    val cachedAt: Long,
    val exactMatch: Boolean,
)
