package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through an {@link ExistsQueryCollector} wrapping the downstream collector.
 */
public final class ExistsQueryFlowForwarder implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;


    public ExistsQueryFlowForwarder(Flow upstream) {
        this.upstream = upstream;
    }

    /**
     * Collects the upstream into the wrapping collector; returns the suspension marker while suspended,
     * otherwise {@link Unit#INSTANCE}.
     */
    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collect call wraps the downstream collector in a new ExistsQueryCollector, so
        // collections never share a wrapper.
        Object emitting = upstream.collect(
                new ExistsQueryCollector(flowCollector), continuation
        );

        // The suspension marker is passed back untouched so the caller can resume later.
        if(emitting == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return emitting;
        return Unit.INSTANCE;
    }
}
