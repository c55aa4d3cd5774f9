/*
 * List response of contacts, with a status code and an optional total count.
 */
package com.syrania.unified.mobile.data.api

data class ContactsResp(
    val code: Int,
    val data: List<Contact>?,
    val total: Int?,
)
