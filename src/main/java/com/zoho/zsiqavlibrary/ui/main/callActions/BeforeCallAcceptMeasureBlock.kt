/*
 * Runs in the placement phase and passes the placement scope, the measurables and the map of
 * already measured placeables to the ConstraintLayout measurer's performLayout, which places each
 * child.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

import kotlin.jvm.internal.Lambda

internal class BeforeCallAcceptMeasureBlock(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Any, Placeable>
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        measurer.performLayout(p1, measurables, placeableMap)
    }
}
