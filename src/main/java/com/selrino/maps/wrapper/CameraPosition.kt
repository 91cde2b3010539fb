/*
 * Wraps a Google camera position and exposes its bearing, target, tilt and zoom as values read
 * once at construction. The nested Builder forwards each setter to a Google builder, and build()
 * wraps the result.
 */
package com.selrino.maps.wrapper

data class CameraPosition(val google: com.google.android.gms.maps.model.CameraPosition) {

    companion object {

        class Builder {

            /**
             * Reassigned from each call's return value, so the chain always continues on the
             * builder that Google handed back.
             */
            private var google = com.google.android.gms.maps.model.CameraPosition.Builder()

            fun bearing(value: Float): Builder {
                google = google.bearing(value)
                return this
            }

            fun build(): CameraPosition {
                return CameraPosition(google.build())
            }

            fun target(value: LatLng): Builder {
                google = google.target(value.google)
                return this
            }

            fun tilt(value: Float): Builder {
                google = google.tilt(value)
                return this
            }

            fun zoom(value: Float): Builder {
                google = google.zoom(value)
                return this
            }

        }

        fun builder() = Builder()
    }

    val bearing: Float = google.bearing

    /**
     * Rebuilt as a wrapper LatLng from the Google target's two coordinates.
     */
    val target: LatLng = LatLng(google.target.latitude, google.target.longitude)

    val tilt: Float = google.tilt

    val zoom: Float = google.zoom

}
