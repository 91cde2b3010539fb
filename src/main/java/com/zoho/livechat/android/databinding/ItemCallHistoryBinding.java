/*
 * Binds the call history list item layout, giving direct references to its icons, text views,
 * divider and the Group covering its expandable views. inflate builds the view tree and hands it
 * to bind. bind looks up eleven required children by ID, one after another, and stops at the first
 * missing one by throwing NullPointerException with that ID's resource name. The root
 * ConstraintLayout is kept both as rootView and as siqCallItemParent, so both fields refer to one
 * view.
 */
package com.zoho.livechat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;

public final class ItemCallHistoryBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView siqCalendarIcon;
    @NonNull
    public final MobilistenTextView siqCallDateAndTime;
    @NonNull
    public final MobilistenTextView siqCallDepartmentName;
    @NonNull
    public final View siqCallDivider;
    /**
     * A ConstraintLayout Group helper, not a container: setting its visibility applies to every
     * view it references in the layout.
     */
    @NonNull
    public final Group siqCallExpandableViewsGroup;
    /**
     * Holds the same view as rootView, because bind passes the root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout siqCallItemParent;
    @NonNull
    public final ImageView siqCallStatus;
    @NonNull
    public final MobilistenTextView siqCallSubTitleContent;
    @NonNull
    public final MobilistenTextView siqCallTitleContent;
    @NonNull
    public final ImageView siqDepartmentIcon;
    @NonNull
    public final MobilistenTextView siqLastModifiedTime;
    @NonNull
    public final ImageView siqUserDp;

    /**
     * Arguments are positional and many share a type, so swapping two text or image arguments
     * would still compile yet bind the wrong views. The call in bind must follow this exact order.
     */
    private ItemCallHistoryBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull MobilistenTextView mobilistenTextView, @NonNull MobilistenTextView mobilistenTextView2, @NonNull View view, @NonNull Group group, @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView2, @NonNull MobilistenTextView mobilistenTextView3, @NonNull MobilistenTextView mobilistenTextView4, @NonNull ImageView imageView3, @NonNull MobilistenTextView mobilistenTextView5, @NonNull ImageView imageView4) {
        this.rootView = constraintLayout;
        this.siqCalendarIcon = imageView;
        this.siqCallDateAndTime = mobilistenTextView;
        this.siqCallDepartmentName = mobilistenTextView2;
        this.siqCallDivider = view;
        this.siqCallExpandableViewsGroup = group;
        this.siqCallItemParent = constraintLayout2;
        this.siqCallStatus = imageView2;
        this.siqCallSubTitleContent = mobilistenTextView3;
        this.siqCallTitleContent = mobilistenTextView4;
        this.siqDepartmentIcon = imageView3;
        this.siqLastModifiedTime = mobilistenTextView5;
        this.siqUserDp = imageView4;
    }

    @NonNull
    public static ItemCallHistoryBinding bind(@NonNull View view) {
        // i is updated before each lookup, so after a null result it still holds the ID that
        // failed.
        int i = R.id.siq_calendar_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.siq_call_date_and_time;
            MobilistenTextView mobilistenTextView = (MobilistenTextView) ViewBindings.findChildViewById(view, i);
            if (mobilistenTextView != null) {
                i = R.id.siq_call_department_name;
                MobilistenTextView mobilistenTextView2 = (MobilistenTextView) ViewBindings.findChildViewById(view, i);
                if (mobilistenTextView2 != null) {
                    i = R.id.siq_call_divider;
                    // The divider is fetched as a plain View, so no cast is applied to it.
                    View viewFindChildViewById = ViewBindings.findChildViewById(view, i);
                    if (viewFindChildViewById != null) {
                        i = R.id.siq_call_expandable_views_group;
                        Group group = (Group) ViewBindings.findChildViewById(view, i);
                        if (group != null) {
                            // The root is cast only once the first five children exist. A root of
                            // another type throws ClassCastException, not the missing-view error.
                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                            i = R.id.siq_call_status;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView2 != null) {
                                i = R.id.siq_call_sub_title_content;
                                MobilistenTextView mobilistenTextView3 = (MobilistenTextView) ViewBindings.findChildViewById(view, i);
                                if (mobilistenTextView3 != null) {
                                    i = R.id.siq_call_title_content;
                                    MobilistenTextView mobilistenTextView4 = (MobilistenTextView) ViewBindings.findChildViewById(view, i);
                                    if (mobilistenTextView4 != null) {
                                        i = R.id.siq_department_icon;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView3 != null) {
                                            i = R.id.siq_last_modified_time;
                                            MobilistenTextView mobilistenTextView5 = (MobilistenTextView) ViewBindings.findChildViewById(view, i);
                                            if (mobilistenTextView5 != null) {
                                                i = R.id.siq_user_dp;
                                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                if (imageView4 != null) {
                                                    // All eleven lookups succeeded. The root goes in
                                                    // twice, once as rootView and once as
                                                    // siqCallItemParent.
                                                    return new ItemCallHistoryBinding(constraintLayout, imageView, mobilistenTextView, mobilistenTextView2, viewFindChildViewById, group, constraintLayout, imageView2, mobilistenTextView3, mobilistenTextView4, imageView3, mobilistenTextView5, imageView4);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemCallHistoryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemCallHistoryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false returns the item's own root rather than the parent,
        // which bind needs; the parent still provides layout params.
        View viewInflate = layoutInflater.inflate(R.layout.item_call_history, viewGroup, false);
        // When z is true, viewGroup must be non-null or addView throws NullPointerException. The
        // one-argument overload always passes null and false.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same instance as siqCallItemParent.
        return this.rootView;
    }
}
