/*
 * Function with a target and three stored arguments whose invoke value completes the call chosen
 * by kind. Kind 0 treats the target as a PrechatFormFragment and passes an activity, a message, a
 * list and the Boolean value to onMessageSubmitResult; any other kind treats it as
 * MessagesDao_Impl and runs executeWithCallback with a String, a List, a Function2 and the value
 * as a Continuation. Casts happen in invoke, so mismatched arguments throw ClassCastException
 * there.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments;

import androidx.fragment.app.FragmentActivity;

import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PrechatFormSubmitFunction implements Function1 {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public PrechatFormSubmitFunction(int kind, Object target, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object target = this.target;
        switch (kind) {
            case 0:
                return PrechatFormFragment.onMessageSubmitResult((PrechatFormFragment) target, (FragmentActivity) firstArg, (Message) secondArg, (ArrayList) thirdArg, (Boolean) value);
            default:
                return MessagesDao_Impl.executeWithCallback((MessagesDao_Impl) target, (String) firstArg, (List) secondArg, (Function2) thirdArg, (Continuation) value);
        }
    }
}
