/*
 * Zero-argument function bound to a department field view holder: invoke returns
 * PrechatFormFragment.resolveDepartmentField for kind 0 and refreshDepartmentField for any other
 * kind, passing the holder captured at construction and returning whatever that handler returns.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class DepartmentFieldAction implements Function0 {
    public final int kind;
    public final PrechatFormFragment.DepartmentFieldViewHolder viewHolder;

    public DepartmentFieldAction(PrechatFormFragment.DepartmentFieldViewHolder departmentFieldViewHolder, int kind) {
        this.kind = kind;
        this.viewHolder = departmentFieldViewHolder;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        PrechatFormFragment.DepartmentFieldViewHolder departmentFieldViewHolder = this.viewHolder;
        switch (kind) {
            case 0:
                return PrechatFormFragment.resolveDepartmentField(departmentFieldViewHolder);
            default:
                return PrechatFormFragment.refreshDepartmentField(departmentFieldViewHolder);
        }
    }
}
