/*
 * A Flow whose collect routes upstream values through a new SampledFlowCollector built around the
 * caller's collector; each collection gets its own wrapper.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SampledFlow
implements Flow {
    public final Flow upstream;

    public SampledFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new SampledFlowCollector(collector), continuation);
        // A suspended upstream hands back the marker; a completed one yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
