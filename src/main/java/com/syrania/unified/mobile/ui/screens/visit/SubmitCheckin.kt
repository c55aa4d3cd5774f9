package com.syrania.unified.mobile.ui.screens.visit

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.VisitReq
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.data.local.VisitDraftStore
import com.syrania.unified.mobile.data.api.Contact

internal suspend fun submitCheckin(
    contact: MutableState<Contact?>,
    address: MutableState<String>,
    lat: MutableState<Double?>,
    lng: MutableState<Double?>,
    photoUrl: MutableState<String>,
    scanCode: MutableState<String>,
    remark: MutableState<String>,
    resultMsg: MutableState<String>,
    submitting: MutableState<Boolean>
) {
    runCatching {
        val userId =
            TokenStore.getUserIdSync().toLongOrNull()
        val api = NetworkModule.getMobileApi()
        val payload = VisitReq(
            userId, getContact(contact)?.id,
            getContact(contact)?.name, getAddress(address),
            getLat(lat), getLng(lng),
            getPhotoUrl(photoUrl), getScanCode(scanCode),
            getRemark(remark)
        )
        api.visitCheckin(payload)
    }.onSuccess { res ->
        val code = (res["code"] as? Number)?.toInt()
        if (code == 0) {
            VisitDraftStore.clear()
            setResultMsg(resultMsg, "打卡成功，已上传")
        } else {
            setResultMsg(resultMsg, "提交失败: " + ((res["msg"] as? String) ?: "请重试"))
        }
        setSubmitting(submitting, false)
    }.onFailure { e ->
        setResultMsg(resultMsg, "提交失败: ${e.message}")
        setSubmitting(submitting, false)
    }
}
