package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a {@link MembersByRoleCollector2} wrapping the downstream collector.
 */
public final class FlowForwarder5 implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;

    public FlowForwarder5(Flow upStream) {
        this.upstream = upStream;
    }

    /**
     * Collects the upstream into the wrapping collector; returns the suspension marker while suspended,
     * otherwise {@link Unit#INSTANCE}.
     */
    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A new MembersByRoleCollector2 wraps the downstream on every collect call, so
        // per-collection state held in the wrapper is not shared.
        Object emitting = this.upstream.collect(
                new MembersByRoleCollector2(
                        flowCollector
                ),
                continuation
        );

        // Returning the marker unchanged lets the caller resume once the upstream completes.
        if(emitting == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return emitting;

        return Unit.INSTANCE;
    }
}
