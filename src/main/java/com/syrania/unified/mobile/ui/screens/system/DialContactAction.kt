/*
 * Function object that passes the stored contact's phone field to onDial on each invocation.
 */
package com.syrania.unified.mobile.ui.screens.system

import com.syrania.unified.mobile.data.local.AuthorizationContact

/** 拨打所选联系人的电话。 */
internal class DialContactAction(
    private val onDial: (String) -> Unit,
    private val contact: AuthorizationContact,
) : () -> Unit {
    override fun invoke() = onDial(contact.phone)
}
