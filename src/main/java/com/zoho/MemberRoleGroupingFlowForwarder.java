/*
 * A Flow adapter: each collect call creates a new MemberRoleGroupingCollector around the caller's
 * collector, so separate collections never share that wrapper, and the upstream emits into it.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a {@link MemberRoleGroupingCollector} wrapping the downstream collector.
 */
public final class MemberRoleGroupingFlowForwarder implements Flow {

    /**
     * The upstream flow.
     */
    public final Flow upstream;


    public MemberRoleGroupingFlowForwarder(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object emitting = upstream.collect(
                new MemberRoleGroupingCollector(
                        flowCollector
                ),
                continuation
        );

        // A COROUTINE_SUSPENDED result is returned as-is so the coroutine can resume later; a
        // finished collection reports Unit instead.
        if(emitting == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return emitting;
        return Unit.INSTANCE;
    }
}
