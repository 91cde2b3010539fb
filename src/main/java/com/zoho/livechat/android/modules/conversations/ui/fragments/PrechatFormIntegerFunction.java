/*
 * Function bound to a PrechatFormFragment that sends the invoke value to one of five fragment
 * handlers chosen by kind. Kinds 0, 1, 2 and the default cast the value to Integer for the
 * position and selection handlers, while kind 3 casts it to Channel.Department for
 * onDepartmentSelected; a value of the other type throws ClassCastException.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments;

import com.zoho.livechat.android.modules.core.domain.entities.Channel;

import kotlin.jvm.functions.Function1;

public final class PrechatFormIntegerFunction implements Function1 {
    public final int kind;
    public final PrechatFormFragment fragment;

    public PrechatFormIntegerFunction(PrechatFormFragment prechatFormFragment, int kind) {
        this.kind = kind;
        this.fragment = prechatFormFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PrechatFormFragment prechatFormFragment = this.fragment;
        switch (kind) {
            case 0:
                return PrechatFormFragment.onPositionSelected(prechatFormFragment, (Integer) value);
            case 1:
                return PrechatFormFragment.onItemPositionChanged(prechatFormFragment, (Integer) value);
            case 2:
                return PrechatFormFragment.onFieldPositionChanged(prechatFormFragment, (Integer) value);
            case 3:
                return PrechatFormFragment.onDepartmentSelected(prechatFormFragment, (Channel.Department) value);
            default:
                return PrechatFormFragment.onSelectionChanged(prechatFormFragment, (Integer) value);
        }
    }
}
