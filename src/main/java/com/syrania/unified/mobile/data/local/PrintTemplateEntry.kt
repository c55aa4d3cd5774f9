/*
 * A single saved template. Its id is kept when the same name and type are saved again.
 */
package com.syrania.unified.mobile.data.local

data class PrintTemplateEntry(
    val id: String,
    val name: String,
    val type: String,
    val content: String,
    val updatedAt: Long
)
