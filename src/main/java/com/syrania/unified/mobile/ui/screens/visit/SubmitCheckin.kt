/*
 * Sends a visit check-in built from the contact, address, coordinates, photo URL, scan result and
 * notes. It reports onOk or onFail, then calls onDone on every path, including thrown exceptions.
 */
package com.syrania.unified.mobile.ui.screens.visit

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.VisitReq
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.data.local.VisitDraftStore
import com.syrania.unified.mobile.data.api.Contact

internal suspend fun submitVisit(
    contact: Contact,
    address: String,
    lat: Double?,
    lng: Double?,
    photoUrl: String,
    qrScanned: String,
    notes: String,
    onOk: () -> Unit,
    onFail: (String) -> Unit,
    onDone: () -> Unit
) {
    runCatching {
        val userId =
            TokenStore.getUserIdSync().toLongOrNull()
        val api = NetworkModule.mobileApi
        val payload = VisitReq(
            userId, contact.id,
            contact.name, address,
            lat, lng,
            photoUrl, qrScanned,
            notes
        )
        api.visitCheckin(payload)
    }.onSuccess { res ->
        val code = (res["code"] as? Number)?.toInt()
        // A missing or non-numeric code yields null, so it takes the failure branch just like any
        // nonzero code.
        if (code == 0) {
            // The draft is cleared only on an accepted visit, so a failed submit keeps it.
            VisitDraftStore.clear()
            onOk()
        } else {
            onFail("提交失败: " + ((res["msg"] as? String) ?: "请重试"))
        }
        onDone()
    }.onFailure { e ->
        onFail("提交失败: ${e.message}")
        onDone()
    }
}
