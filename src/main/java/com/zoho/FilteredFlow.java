/*
 * A Flow that pairs every collection with one ConferenceController: collect wraps the caller's
 * collector and that controller in a new FilteredFlowCollector and collects upstream through it.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlow
implements Flow {
    public final Flow upstream;
    /**
     * One instance is given to every FilteredFlowCollector this flow creates.
     */
    public final ConferenceController filter;

    public FilteredFlow(Flow upstream, ConferenceController filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new FilteredFlowCollector(collector, this.filter), continuation);
        // Passes suspension on unchanged; returns Unit once collection has finished.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
