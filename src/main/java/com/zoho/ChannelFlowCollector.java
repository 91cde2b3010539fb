/*
 * Pushes each String a flow emits into a ProducerScope's channel with trySend, which does not
 * suspend, so emit returns at once.
 */
package com.zoho;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelFlowCollector
implements FlowCollector {
    public final ProducerScope producerScope;

    public ChannelFlowCollector(ProducerScope producerScope) {
        this.producerScope = producerScope;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        String value = (String) object;
        // The send result is not checked: when the channel refuses the value, emit still returns
        // Unit.
        this.producerScope.trySend_JP2dKIU(value);
        return Unit.INSTANCE;
    }
}
