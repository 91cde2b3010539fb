/*
 * Wraps the root LinearLayout of the activity_tracking layout as a ViewBinding, with no child
 * views exposed. Both inflate overloads end in the three-argument one, which inflates the layout
 * and passes it to bind; bind only checks the view for null and casts it.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrino.R;

public final class ActivityTrackingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityTrackingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivityTrackingBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given root is not a LinearLayout.
        return new ActivityTrackingBinding((LinearLayout) rootView);
    }

    @NonNull
    public static ActivityTrackingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets it supply layout params; the view is added
        // to it afterwards, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_tracking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
