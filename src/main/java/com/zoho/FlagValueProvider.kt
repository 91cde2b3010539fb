/*
 * Each call returns the current value of the owner's state flag.
 */
package com.zoho

internal class FlagValueProvider(
    val owner: ConferenceController
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return (owner.state.flag.value)
    }
}
