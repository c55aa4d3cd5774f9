package com.syrania.unified.mobile.data.api

data class HistoryResp(val code: Int, val data: List<ChatMessage>?)
