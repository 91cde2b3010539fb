package com.zoho;

import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger;
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Pushes each emitted network availability into the controller state, then logs it when a logger
 * exists.
 */
public final class NetworkAvailabilityCollector implements FlowCollector {

    /**
     * Controller whose state receives the network availability.
     */
    public final ConferenceController handler;

    public NetworkAvailabilityCollector(ConferenceController controller) {
        this.handler = controller;
    }

    /**
     * Publishes the emitted network availability to the controller's state and logs it.
     * @param value the network availability, a {@link Boolean}.
     * @param continuation the continuation of the collecting coroutine.
     * @return {@link Unit#INSTANCE}.
     */
    @Override
    public Object emit(Object value, Continuation continuation) {
        // Anything but a Boolean throws ClassCastException here. A null value fails when it is
        // unboxed on the next line.
        Boolean booleanNetworkInfo = (Boolean) value;
        boolean isNetworkAvailable = booleanNetworkInfo.booleanValue();
        // tryEmit never suspends. Its boolean result is ignored, so a value the flow cannot take
        // at once is not retried.
        this.handler.getState().getFlag().tryEmit(booleanNetworkInfo);
        /* Log the new availability when a logger is set. */
        RTCPMeetingsClientLogger logger = RTCPMeetingsClient.Companion.getLogger$meetingsclient_release();
        if(logger != null)
            logger.logD(
                    "RTCPMeetingsNetworkHandler",
                    "available=" + isNetworkAvailable
            );

        return Unit.INSTANCE;
    }
}
