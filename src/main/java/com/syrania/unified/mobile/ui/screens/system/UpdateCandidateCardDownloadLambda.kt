/*
 * Function object that, when invoked, calls the supplied onOpenDownload callback.
 */
package com.syrania.unified.mobile.ui.screens.system

internal class UpdateCandidateCardDownloadLambda(
    private val onOpenDownload: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenDownload()
    }
}
