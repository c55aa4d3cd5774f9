/*
 * One timeline entry with a nullable title, time, desc and done flag.
 */
package com.syrania.unified.mobile.data.api

data class OrderTimelineNode(
    val title: String?,
    val time: String?,
    val desc: String?,
    val done: Boolean?
)
