/*
 * Exposes the controller's current camera-on flag as a boolean supplier.
 */
package com.zoho

internal class BooleanStateLambda(private val owner: ConferenceController) : () -> Boolean {
    public override fun invoke(): Boolean {
        return owner.state.cameraOn.value
    }
}
