/*
 * A Map callback that accepts any map and does nothing with it.
 */
package com.zoho

internal object IgnoreMapLambda : Function1<Map<*, *>, Unit> {
    override fun invoke(map: Map<*, *>) {
    }
}
