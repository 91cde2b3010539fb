/*
 * Places a composable over the reject button by linking each of its four edges to the matching
 * edge of that reference.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class RejectButtonConstraints(private val rejectButton: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        // With all four edges tied to the button, the element is laid out between the reject
        // button's bounds instead of the parent's.
        constrain.apply {
            top.linkTo(rejectButton.top)
            bottom.linkTo(rejectButton.bottom)
            start.linkTo(rejectButton.start)
            end.linkTo(rejectButton.end)
        }
    }
}
