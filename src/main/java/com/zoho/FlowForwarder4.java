package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a {@link LongToIntFlowCollector2} wrapping the downstream collector.
 */
public final class FlowForwarder4 implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;

    public FlowForwarder4(Flow upstream) {
        this.upstream = upstream;
    }

    /**
     * Collects the upstream into the wrapping collector; returns the suspension marker while suspended,
     * otherwise {@link Unit#INSTANCE}.
     */
    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collect call builds its own LongToIntFlowCollector2 around the downstream, so
        // concurrent collections of this flow never share a wrapper.
        Object emitting = upstream.collect(
                new LongToIntFlowCollector2(flowCollector),
                continuation
        );

        // The suspension marker has to be returned as is. Any other result becomes Unit.
        if(emitting == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return emitting;
        return Unit.INSTANCE;
    }
}
