/*
 * String tags stored in ScanHistoryEntry.kind and counted by ScanHistoryStore.summary.
 */
package com.syrania.unified.mobile.data.local

object ScanHistoryKinds {
    const val LOGIN_QR = "login_qr"
    const val SYRANIA_LINK = "syrania_link"
    const val LINK = "link"
    const val BARCODE = "barcode"
    const val STRUCTURED = "structured"
    const val TEXT = "text"
}
