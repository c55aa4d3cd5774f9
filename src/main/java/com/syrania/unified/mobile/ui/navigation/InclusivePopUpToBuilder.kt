/*
 * Pop-up-to configuration that also removes the target entry itself by setting inclusive.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object InclusivePopUpToBuilder : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
