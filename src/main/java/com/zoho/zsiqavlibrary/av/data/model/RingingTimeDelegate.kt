package com.zoho.zsiqavlibrary.av.data.model

/**
 * Length of the ringing animation and the angle from which it shows the warning colour.
 */
internal interface RingingTimeDelegate {
    val animationDuration: Int
    val warnAngle: Double
    fun calculateAngle(ringingTime: Int, warnPercent: WarnPercentage): Double
}
