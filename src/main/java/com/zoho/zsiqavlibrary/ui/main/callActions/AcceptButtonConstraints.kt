/*
 * Places a composable over the accept button by linking each of its four edges to the matching
 * edge of that reference.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AcceptButtonConstraints(private val acceptButton: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        // With all four edges tied to the button, the element is laid out between the button's own
        // bounds instead of the parent's.
        constrain.apply {
            top.linkTo(acceptButton.top)
            bottom.linkTo(acceptButton.bottom)
            start.linkTo(acceptButton.start)
            end.linkTo(acceptButton.end)
        }
    }
}
