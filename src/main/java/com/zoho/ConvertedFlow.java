/*
 * A Flow whose collect puts a new ConvertedFlowCollector between upstream and the caller's
 * collector, so every value goes through that collector before the caller sees it.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConvertedFlow
implements Flow {
    public final Flow upstream;

    public ConvertedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new ConvertedFlowCollector(collector), continuation);
        // On suspension the marker goes back unchanged; a finished collection returns Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
