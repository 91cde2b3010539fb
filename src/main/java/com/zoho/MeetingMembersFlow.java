package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a {@link RoleGroupingCollector} wrapping the downstream collector.
 */
public final class MeetingMembersFlow implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;

    public MeetingMembersFlow(Flow upstream) {
        this.upstream = upstream;
    }

    /**
     * Collects the upstream into the wrapping collector; returns the suspension marker while suspended,
     * otherwise {@link Unit#INSTANCE}.
     */
    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A new RoleGroupingCollector is made for every collect call, so grouping state held in
        // the wrapper is never shared between collections.
        Object emitting = upstream.collect(
                new RoleGroupingCollector(flowCollector),
                continuation
        );

        // The suspension marker goes back unchanged so the caller's coroutine can resume later.
        if(emitting == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return emitting;
        return Unit.INSTANCE;
    }

}
