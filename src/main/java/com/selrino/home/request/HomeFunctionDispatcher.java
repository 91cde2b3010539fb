package com.selrino.home.request;

import com.selrino.data.models.request.CreateRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 shared by unrelated callbacks, with action choosing which target runs. receiver
 * and argument are fixed at construction, and obj is the value passed at call time.
 */
public final class HomeFunctionDispatcher implements Function1 {
    public final int action;
    public final Object receiver;
    public final Object argument;

    public HomeFunctionDispatcher(int action, Object receiver, Object argument) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * All three values are cast to the types the chosen action expects. A mismatch throws
     * ClassCastException only when invoke runs, not at construction.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                // The only case tied to this screen. obj is the Unit passed by the caller. The
                // libraries' own lambdas this class once also stood for stay in those libraries.
                return HomeFragment.createConfirmedRequest((HomeFragment) this.receiver, (CreateRequest) this.argument, (Unit) obj);
            default:
                throw new IllegalArgumentException("Unknown action " + this.action);
        }
    }
}
