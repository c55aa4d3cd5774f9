/*
 * Groups a list of contacts under one WorkgroupSpec with a source note.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.Contact

internal data class WorkgroupBucket(
    val spec: WorkgroupSpec,
    val items: List<Contact>,
    val sourceNote: String
)
