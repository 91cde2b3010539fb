package com.selrino.home.request.wating;

import kotlin.jvm.functions.Function2;

// Two-argument function that forwards to one of several targets, chosen by kind
public final class WaitingMessageDispatcher implements Function2 {
    /**
     * Selects the branch in invoke. Kind 0 is the waiting screen's channel handler; the libraries'
     * own lambdas this class once also stood for stay in those libraries.
     */
    public final int kind;
    public final Object target;

    public WaitingMessageDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            // Kind 0: AblyManager hands over the message's name (the event, e.g. "status") and
            // its data; WaitingActivity takes the data first and the name second.
            case 0:
                return WaitingActivity.onAblyMessageReceived((WaitingActivity) this.target, (String) p1, (String) p0);
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
