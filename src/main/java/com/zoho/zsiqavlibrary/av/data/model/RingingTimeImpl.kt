/*
 * Exposes the ringing time as the animation duration and converts the warn percentage into a
 * warning angle in degrees.
 */
package com.zoho.zsiqavlibrary.av.data.model

internal class RingingTimeImpl(private val ringingTime: Int, private val warnPercent: WarnPercentage) : RingingTimeDelegate {

    override val animationDuration: Int
        get() = ringingTime
    override val warnAngle: Double
        get() = calculateAngle(ringingTime, warnPercent)

    override fun calculateAngle(ringingTime: Int, warnPercent: WarnPercentage): Double {
        val hundred = 100.0
        return if (ringingTime * warnPercent.percentage / hundred <= ringingTime) {
            // Example: 50 percent gives 360 * 50 / 100 = 180 degrees.
            360 * warnPercent.percentage / hundred

        } else {
            360.0
        }
    }

}
