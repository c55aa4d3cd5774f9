/*
 * Holds one legal document's fields; LegalDocumentOpenAction opens remoteUrl through an
 * ACTION_VIEW intent.
 */
package com.syrania.unified.mobile.ui.screens.privacy

internal data class LegalDocumentSpec(
    val title: String,
    val subtitle: String,
    val docCode: String,
    val owner: String,
    val contact: String,
    val publicUrlHint: String,
    val remoteUrl: String,
    val summary: String,
    val sections: List<LegalSection>
)
