package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a {@link ParticipantCountCollector} wrapping the downstream collector.
 */
public final class ParticipantCountFlow implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;

    public ParticipantCountFlow(Flow upstream) {
        this.upstream = upstream;
    }

    /**
     * Collects the upstream into the wrapping collector; returns the suspension marker while suspended,
     * otherwise {@link Unit#INSTANCE}.
     */
    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collect call builds its own ParticipantCountCollector around the downstream, so
        // concurrent collections of this flow never share a wrapper.
        Object emitting = upstream.collect(
                new ParticipantCountCollector(flowCollector),
                continuation
        );

        // The suspension marker has to be returned as is. Any other result becomes Unit.
        if(emitting == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return emitting;
        return Unit.INSTANCE;
    }
}
