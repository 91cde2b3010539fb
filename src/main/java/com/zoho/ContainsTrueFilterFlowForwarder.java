package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a {@link ContainsTrueFilterCollector} wrapping the downstream collector.
 */
public final class ContainsTrueFilterFlowForwarder implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;


    public ContainsTrueFilterFlowForwarder(Flow upstream) {
        this.upstream = upstream;
    }

    /**
     * Collects the upstream into the wrapping collector; returns the suspension marker while suspended,
     * otherwise {@link Unit#INSTANCE}.
     */
    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collect call creates a new ContainsTrueFilterCollector around the downstream, so
        // separate collections never share filtering state held in the wrapper.
        Object emittingElements = this.upstream.collect(
                new ContainsTrueFilterCollector(flowCollector), continuation
        );

        // The suspension marker must be returned as is. Any other completion collapses to Unit.
        if(emittingElements == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return emittingElements;
        return Unit.INSTANCE;
    }
}
