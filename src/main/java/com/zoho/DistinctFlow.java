/*
 * A Flow whose collect sends upstream values through a new DistinctFlowCollector built around the
 * caller's collector; each collect call gets its own wrapper.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DistinctFlow
implements Flow {
    public final Flow upstream;

    public DistinctFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new DistinctFlowCollector(collector), continuation);
        // Returns the suspension marker as is so the caller suspends too; otherwise returns Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
