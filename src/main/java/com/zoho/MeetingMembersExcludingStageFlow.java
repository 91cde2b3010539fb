package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a {@link MembersByRoleCollector} wrapping the downstream collector.
 */
public final class MeetingMembersExcludingStageFlow implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;

    public MeetingMembersExcludingStageFlow(Flow upStream) {
        this.upstream = upStream;
    }

    /**
     * Collects the upstream into the wrapping collector; returns the suspension marker while suspended,
     * otherwise {@link Unit#INSTANCE}.
     */
    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A new MembersByRoleCollector wraps the downstream on every collect call, so
        // per-collection state held in the wrapper is not shared.
        Object emitting = this.upstream.collect(
                new MembersByRoleCollector(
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
