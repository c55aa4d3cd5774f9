/*
 * Marks a popUpTo target as inclusive, so that navigation also removes the target destination
 * itself.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.PopUpToBuilder

/** popUpTo 配置器（inclusive=true）。 */
object HBRootPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
