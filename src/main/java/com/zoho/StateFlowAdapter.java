/*
 * Adapts a StateFlow to a plain Flow: collect wraps the caller's collector in a new
 * StateFlowAdapterCollector and collects the state flow through it.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowAdapter
implements Flow {
    public final Flow upstream;

    /**
     * Accepts only a StateFlow, stored as a Flow; StateFlow always holds a current value, which
     * the first collect delivers.
     */
    public StateFlowAdapter(StateFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new StateFlowAdapterCollector(collector), continuation);
        // Returns the suspension marker unchanged, or Unit once collection ends.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
