/*
 * Adapts an upstream Flow by routing its collection through a new MeetingMembersCountCollector on
 * each collect call.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MeetingMembersCountFlow implements Flow {
    public final Flow upstream;

    public MeetingMembersCountFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Every upstream emission passes through MeetingMembersCountCollector before reaching
        // flowCollector.
        Object objCollect = this.upstream.collect(new MeetingMembersCountCollector(flowCollector), continuation);
        // A suspended upstream returns the COROUTINE_SUSPENDED marker, which is passed back so the
        // caller suspends as well. Any other finished result is replaced by Unit.
        return objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objCollect : Unit.INSTANCE;
    }
}
