/*
 * A Flow whose collect wraps the caller's collector in a new BufferedFlowCollector and collects
 * upstream through it, so each upstream value reaches the caller only by way of that wrapper.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class BufferedFlow
implements Flow {
    public final Flow upstream;

    public BufferedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new BufferedFlowCollector(collector), continuation);
        // A suspended upstream returns the marker unchanged so the coroutine resumes later.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
