/*
 * Asks the Maps SDK to use its latest renderer as soon as an instance is constructed.
 */
package com.selrino.maps

import android.content.Context

import com.google.android.gms.maps.MapsInitializer

class ExtendedMapInitializer(context: Context) {

    init {
        MapsInitializer.initialize(
            context,
            MapsInitializer.Renderer.LATEST,
            null
        )
    }

}
