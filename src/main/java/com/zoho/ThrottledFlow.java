/*
 * A Flow whose collect wraps the caller's collector in a new ThrottledFlowCollector and collects
 * upstream through it, so no value skips that wrapper.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrottledFlow
implements Flow {
    public final Flow upstream;

    public ThrottledFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new ThrottledFlowCollector(collector), continuation);
        // Returns the suspension marker unchanged, or Unit once collection ends.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
