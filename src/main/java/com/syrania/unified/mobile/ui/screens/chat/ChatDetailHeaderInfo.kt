/*
 * Carries a detail header's title, subtitle and list of chip infos.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal data class ChatDetailHeaderInfo(
    val title: String,
    val subtitle: String,
    val chips: List<DetailHeaderChipInfo>
)
