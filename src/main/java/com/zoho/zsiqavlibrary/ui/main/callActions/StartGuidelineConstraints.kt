/*
 * Pins a composable's start to a vertical guideline and links its top and bottom to the parent.
 * Its end side is left unconstrained.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class StartGuidelineConstraints(private val guidLineStart: ConstraintLayoutBaseScope.VerticalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.apply {
            start.linkTo(guidLineStart)
            // Linking to both parent edges centers the element vertically within the parent.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
