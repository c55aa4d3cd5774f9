package com.syrania.unified.mobile.data

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Broadcasts "the session is no longer valid" to whoever collects [event].
 * Uses a one-slot buffer so [trigger] can emit without suspending.
 */
object SessionExpiry {
    val event = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)

    fun trigger() {
        // Dropped if the slot is still full, and lost entirely when nothing is collecting.
        event.tryEmit(Unit)
    }
}
