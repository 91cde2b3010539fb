/*
 * Pins a composable's end to a vertical guideline and links its top and bottom to the parent. Its
 * start side is left unconstrained.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class EndGuidelineConstraints(private val guidLineEnd: ConstraintLayoutBaseScope.VerticalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.apply {
            // Linking to both parent edges centers the element vertically within the parent.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(guidLineEnd)
        }
    }
}
