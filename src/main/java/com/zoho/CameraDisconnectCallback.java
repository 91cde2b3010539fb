package com.zoho;

import com.zoho.rtcp_core.connection.CameraStateCallback;
import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger;
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * Runs the supplied action when the camera disconnects, then logs it under the owner's simple
 * class name.
 */
public final class CameraDisconnectCallback implements CameraStateCallback {

    /**
     * The function to handle the camera disconnect state.
     */
    public final Function0 onDisconnect;

    /**
     * Owner of the callback.
     */
    public final WebRtcConnectionManager owner;


    public CameraDisconnectCallback(WebRtcConnectionManager owner, Function0 onDisconnect) {
        this.onDisconnect = onDisconnect;
        this.owner = owner;
    }

    /**
     * Connect events need no handling here.
     */
    @Override
    public void onCameraConnect() {
    }

    /**
     * Helper function to handle the disconnected camera state
     */
    @Override
    public void onCameraDisconnect() {
        /* Invoke the disconnect function to handle the camera */
        this.onDisconnect.invoke();
        /* Fetch the logger from RTCPMeetingsClient and log that the camera was disconnected. */
        RTCPMeetingsClientLogger logger = RTCPMeetingsClient.Companion.getLogger$meetingsclient_release();
        // Logging is skipped when no client logger is set. The disconnect action has already run
        // by this point either way.
        if(logger != null)
            logger.logD(
                    Reflection.getOrCreateKotlinClass(this.owner.getClass()).getSimpleName(), "Camera disconnected"
            );
    }
}
