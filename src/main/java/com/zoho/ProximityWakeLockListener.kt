package com.zoho

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.zoho.rtcplatform.audiomanager.AudioManagerCore
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager

/**
 * Holds the audio wake lock while the proximity sensor is covered in portrait orientation
 * and releases it once the sensor is uncovered again.
 */
internal class ProximityWakeLockListener : SensorEventListener {
    /**
     * Only proximity events in portrait count; in landscape nothing is acquired or released, so
     * any held lock stays as it is.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if(event == null) return
        val sensor = event.sensor ?: return
        if((sensor.type == Sensor.TYPE_PROXIMITY) && (AppEnvironmentManager.applicationContext.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)){
            // A reading of 0 means the sensor is covered. The lock is taken with a 600000 ms (10 ×
            // 60 × 1000) timeout, so it cannot stay held forever.
            if(event.values[0] == 0.0f){
                if (!(AudioManagerCore.wakeLock?.isHeld as Boolean)) {
                    AudioManagerCore.wakeLock?.acquire(10*60*1000L)
                }
            }else{
                if (AudioManagerCore.wakeLock?.isHeld as Boolean) {
                    AudioManagerCore.wakeLock?.release()
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
