package com.syrania.unified.mobile.data.api

data class MobileMenuSchemeDeleteReq(val id: String)
