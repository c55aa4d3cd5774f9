/*
 * String constants for the follow-up status values, which are stored as plain text.
 */
package com.syrania.unified.mobile.data.local

object CustomerFollowupStatus {
    const val NONE = "none"
    const val CONTACT_TODAY = "contact_today"
    const val FOLLOW_UP = "follow_up"
    const val VISITED = "visited"
    const val RISK = "risk"
}
