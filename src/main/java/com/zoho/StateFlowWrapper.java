/*
 * Wraps a StateFlow as a Flow; each collect places a new StateFlowWrapperCollector between the
 * state flow and the caller's collector.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowWrapper
implements Flow {
    public final Flow upstream;

    /**
     * Only a StateFlow is accepted, so a value is always ready for a new collector; the field
     * keeps the wider Flow type.
     */
    public StateFlowWrapper(StateFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new StateFlowWrapperCollector(collector), continuation);
        // Returns the suspension marker unchanged, or Unit once collection ends.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
