/*
 * A Flow that, on every collect call, wraps the caller's collector in a new AllTrueCollector and
 * lets the upstream emit into that wrapper.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through an {@link AllTrueCollector} wrapping the downstream collector.
 */
public final class AllTrueFlowForwarder implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;

    public AllTrueFlowForwarder(Flow upStream) {
        this.upstream = upStream;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object emitting = upstream.collect(
                new AllTrueCollector(
                        flowCollector
                ), continuation
        );

        // When the upstream suspends, its collect returns the COROUTINE_SUSPENDED marker, which is
        // passed back so the coroutine can resume later; a finished collection reports Unit.
        if(emitting == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return emitting;
        return Unit.INSTANCE;
    }
}
