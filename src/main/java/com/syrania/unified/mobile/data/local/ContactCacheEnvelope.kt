/*
 * Holds a timestamped list of cached contacts, both defaulting to empty values.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.Contact

internal data class ContactCacheEnvelope(
    val cachedAt: Long = 0L,
    val items: List<Contact> = emptyList(),
)
