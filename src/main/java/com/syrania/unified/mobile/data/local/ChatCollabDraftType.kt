/*
 * String constants naming four draft kinds: transfer, ticket, complaint and group.
 */
package com.syrania.unified.mobile.data.local

object ChatCollabDraftType {
    const val TRANSFER = "transfer"
    const val TICKET = "ticket"
    const val COMPLAINT = "complaint"
    const val GROUP = "group"
}
