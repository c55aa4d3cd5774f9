package com.syrania.unified.mobile.data.api

data class ListResp(val code: Int, val data: List<ChatSessionRow>?)
